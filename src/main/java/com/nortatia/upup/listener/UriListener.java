package com.nortatia.upup.listener;

import android.net.Uri;

/**
 * Receives the uri of a file that was picked.
 */
public interface UriListener {
    /**
     *
     * @param uri the picked file's uri
     */
    void onUriPicked(Uri uri);
}
