/*
 * Throwable that ErrorMapper returns for 422 responses saying the image position is already
 * occupied.
 */
package com.rennevex.parrotone.api;

public final class ImagePositionOccupiedException extends Throwable {

    public ImagePositionOccupiedException() {
        super("Image upload cannot be prepared, this position is already occupied");
    }
}
