/*
 * Callback for a tap on a photo, given the photo's position.
 */
package com.mivorio.dev623844.app687105;

public interface PhotoClickListener {
    void openPhotoContent(int position);
}
