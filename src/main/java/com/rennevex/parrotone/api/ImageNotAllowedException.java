/*
 * Throwable that ErrorMapper returns for 422 responses saying the image position is not allowed
 * for the account type.
 */
package com.rennevex.parrotone.api;

public final class ImageNotAllowedException extends Throwable {

    public ImageNotAllowedException() {
        super("Image upload cannot be prepared, this position is not allowed for your account type");
    }
}
