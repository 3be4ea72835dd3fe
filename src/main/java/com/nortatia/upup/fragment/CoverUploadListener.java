/*
 * Places an uploaded image's URL where PlanInfoEditFragment's pendingPictureIndex points. That is
 * the cover for the cover slot, otherwise a summary-picture slot, whose layout is then shown with
 * the image.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.nortatia.upup.http.ImageUploader;

class CoverUploadListener implements ImageUploader.UploadCallback {

	final PlanInfoEditFragment fragment;

	CoverUploadListener(PlanInfoEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUploaded(String url, String errMsg) {
		fragment.clearActivityCallback();
		// -1 表示封面图片
		if (fragment.pendingPictureIndex == PlanInfoEditFragment.PICTURE_SLOT_COVER) {
			fragment.getGeniusApplication().getBitmapUtils().display(fragment.coverImage, url);
			// The same URL becomes both the style's thumbnail and its image URL.
			fragment.styleMeta.setImageThumb(url);
			fragment.styleInfo.setImageUrl(url);
		} else if (fragment.pendingPictureIndex >= 0){
			// A picked slot is replaced; an index equal to the size appends.
			if (fragment.pendingPictureIndex < fragment.summaryImages.size()) {
				fragment.summaryImages.set(fragment.pendingPictureIndex, url);
			} else {
				fragment.summaryImages.add(url);
			}
			// Slots 0 to 2 map to picture layouts 1 to 3. For example, index 1 shows
			// picture2Layout and loads summaryImage2. A higher index only changes the list.
			switch (fragment.pendingPictureIndex) {
				case PlanInfoEditFragment.PICTURE_SLOT_0:
					fragment.picture1Layout.setVisibility(View.VISIBLE);
					fragment.getGeniusApplication().getBitmapUtils().display(fragment.summaryImage1, url);
					break ;
				case PlanInfoEditFragment.PICTURE_SLOT_1:
					fragment.picture2Layout.setVisibility(View.VISIBLE);
					fragment.getGeniusApplication().getBitmapUtils().display(fragment.summaryImage2, url);
					break ;
				case PlanInfoEditFragment.PICTURE_SLOT_2:
					fragment.picture3Layout.setVisibility(View.VISIBLE);
					fragment.getGeniusApplication().getBitmapUtils().display(fragment.summaryImage3, url);
					break ;
				default:
					break ;
			}
			// With two images and index 2, the URL is appended, the list reaches 3 and the
			// add-picture row is hidden.
			if (fragment.summaryImages.size() >= PlanInfoEditFragment.MAX_SUMMARY_PICTURES) {
				fragment.addPictureLayout.setVisibility(View.GONE);
			}
		}
	}
}
