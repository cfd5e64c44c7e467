/*
 * Holds an immutable pair of post id and cache-only flag. It has value equality, hashing and a
 * readable text form, plus copy helpers that build a new request with some fields replaced.
 */
package com.rennevex.parrotone.ui.post.details;

public final class LoadPostRequest {
    private final boolean cacheOnly;
    private final long postId;

    // Each bit set in mask takes that property from loadPostRequest instead of the argument.
    public static LoadPostRequest copy$default(LoadPostRequest loadPostRequest, long postId, boolean cacheOnly, int mask, Object marker) {
        if ((mask & 1) != 0) {
            postId = loadPostRequest.postId;
        }
        if ((mask & 2) != 0) {
            cacheOnly = loadPostRequest.cacheOnly;
        }
        // Example: mask 2 with postId 7 keeps the argument 7 and takes cacheOnly from the source.
        // Marker is never read.
        return loadPostRequest.copy(postId, cacheOnly);
    }

    public final LoadPostRequest copy(long postId, boolean cacheOnly) {
        return new LoadPostRequest(postId, cacheOnly);
    }

    @Override
    public boolean equals(Object object) {
        // Identity is checked first. Otherwise the result is true only for another LoadPostRequest
        // with the same id and flag, so null gives false.
        if (this != object) {
            if (object instanceof LoadPostRequest) {
                LoadPostRequest loadPostRequest = (LoadPostRequest) object;
                if (this.postId == loadPostRequest.postId && this.cacheOnly == loadPostRequest.cacheOnly) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.postId);
        boolean cacheOnlyFlag = this.cacheOnly;
        int cacheOnlyHash = cacheOnlyFlag ? 1 : 0;
        // The hash is 31 times the id hash plus 1 or 0. For example, postId 5 with cacheOnly true
        // gives 31*5+1 = 156.
        int hash = (result * 31) + cacheOnlyHash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text prefix is LoadPost, not the class name, as in LoadPost(postId=5,
        // cacheOnly=true).
        sb.append("LoadPost(postId=");
        sb.append(this.postId);
        sb.append(", cacheOnly=");
        sb.append(this.cacheOnly);
        sb.append(")");
        return sb.toString();
    }

    public LoadPostRequest(long postId, boolean cacheOnly) {
        this.postId = postId;
        this.cacheOnly = cacheOnly;
    }

    public final boolean isCacheOnly() {
        return this.cacheOnly;
    }

    public final long getPostId() {
        return this.postId;
    }
}
