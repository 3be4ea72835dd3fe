/*
 * Lists the non-system apps installed on the device and turns a chosen one into an app stuff item
 * on the server. onPostInit fills the adapter from PackageManager and attaches
 * AppItemClickListener. uploadAppIcon saves the app icon as a PNG and hands the file to
 * ImageUploader with AppSelectCallback. createAppStuff posts the app's name, package and an image
 * URL to create_stuff, and AddAppCallback handles the reply. Backing out returns RESULT_CANCELED.
 */
package com.nortatia.upup.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.local.AppInfo;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.FilePaths;
import com.nortatia.upup.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView listView;
    AppListAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_app);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        adapter = new AppListAdapter();
        // Loaded once when the screen starts, so apps installed or removed while it is open are
        // not reflected in the list.
        adapter.setItems(loadInstalledApps());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));
    }

    private List<AppInfo> loadInstalledApps() {
        List<AppInfo> apps = new ArrayList<>();

        PackageManager packageManager = getPackageManager();
        // Flag 0 asks only for the basic package fields read below.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int index = 0; index < packages.size(); ++index) {
            PackageInfo packageInfo = packages.get(index);
            // Keeps only packages whose application lacks FLAG_SYSTEM; for example, an app the
            // user installed has that bit clear and is listed.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                continue;

            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setVersionName(packageInfo.versionName);
            appInfo.setVersionCode(packageInfo.versionCode);
            // The icon Drawable is stored on AppInfo so both the row view and uploadAppIcon reuse
            // it without loading it again.
            appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));

            apps.add(appInfo);
        }

        return apps;
    }

    private static class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    class AppListAdapter extends GenericListAdapter<AppInfo> {
        private AppListAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; a recycled row carries its
            // ViewHolder as tag, so only its icon and name are rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.app_list_item, null);

                holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_app_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.textview_app_name);

                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            AppInfo app = items.get(position);
            holder.iconView.setImageDrawable(app.getAppIcon());
            holder.nameView.setText(app.getAppName());

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Rows have no title, so an empty string is returned for every position.
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the default handling finishes the activity, so the caller gets
        // RESULT_CANCELED when the user backs out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    void uploadAppIcon(AppInfo appInfo) {
        String imageDirectory = FilePaths.getPictureDirectory() + File.separator;
        // Naming the file by the current time in milliseconds gives each upload its own file in
        // the picture directory.
        String imageName = System.currentTimeMillis() + ".png";

        // The Drawable is drawn into a Bitmap and written to disk first because ImageUploader
        // takes a file path, not an image.
        Bitmap iconBitmap = AppLauncher.drawableToBitmap(appInfo.getAppIcon());
        AppLauncher.saveBitmap(iconBitmap, imageDirectory, imageName);

        ImageUploader uploader = new ImageUploader(
                AddAppActivity.this, imageDirectory + imageName, "stuff");
        uploader.setCallback(new AppSelectCallback(this, appInfo));
        uploader.requestSignature();
    }

    void createAppStuff(AppInfo appInfo, String imageUrl) {
        String apiUrl = NetworkUtils.buildApiUrl("create_stuff");

        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "app");
        params.addBodyParameter("android_name", appInfo.getAppName());
        params.addBodyParameter("android_image", imageUrl);
        params.addBodyParameter("android_pkg_name", appInfo.getPackageName());
        params.addBodyParameter("android_summary", "");

        getHttpUtils().send(HttpRequest.HttpMethod.POST, apiUrl, params,
                new AddAppCallback(this, StuffInfo.class, "stuff_info"));
    }
}
