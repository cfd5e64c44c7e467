/*
 * Finds a preview image URL for a link. getLinkPreview first reads the link's Content-Type header
 * and returns the link itself when it is an image. Otherwise it downloads the page with Jsoup and
 * tries four sources in order: og:image meta, image_src link, apple-touch-icon link, then a
 * YouTube thumbnail built from extractYoutubeId. Relative hrefs go through resolveUrl.
 * fetchImageUrl is only another name for getLinkPreview.
 */
package com.rennevex.parrotone.linkpreview

import android.webkit.URLUtil
import com.rennevex.parrotone.repository.Resource
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.regex.Pattern
import org.jsoup.Jsoup
import timber.log.Timber

object LinkPreviewFetcher {

    // Resolves a relative url against the page url; valid urls are returned unchanged.
    private fun resolveUrl(baseUrl: String, url: String): String {
        var resolved = url

        if (!URLUtil.isValidUrl(url)) {
            resolved = try {
                URI(baseUrl)
            } catch (e: URISyntaxException) {
                Timber.e(e, "resolveURL: ")
                // An unparsable base gives an empty string, not an exception.
                null
            }?.resolve(url)?.toString() ?: ""
        }

        return resolved
    }

    suspend fun getLinkPreview(linkUrl: String): Resource<String> {
        try {
            val contentType = URL(linkUrl).openConnection().getHeaderField("Content-Type")
            if (contentType.startsWith("image/")) return Resource.Success(linkUrl)
        } catch (e: Exception) {
            Timber.d("getLinkPreview: $e")
        }

        try {
            var linkImage = ""

            val document = Jsoup.connect(linkUrl).timeout(30000).get()
            val openGraphImages = document.select("meta[property=og:image]")
            // Elements.attr takes the first matched tag that has a content attribute.
            if (openGraphImages.size > 0) openGraphImages.attr("content").let {
                if (it.isNotEmpty()) linkImage = resolveUrl(linkUrl, it)
            }

            if (linkImage.isBlank()) {
                val imageSrc = document.select("link[rel=image_src]").attr("href")
                if (imageSrc.isNotEmpty()) {
                    linkImage = resolveUrl(linkUrl, imageSrc)
                } else {
                    val touchIcon = document.select("link[rel=apple-touch-icon]").attr("href")
                    if (touchIcon.isNotEmpty()) {
                        linkImage = resolveUrl(linkUrl, touchIcon)
                    } else {
                        // The YouTube thumbnail is used only when the page has none of the three
                        // tags.
                        val videoId = extractYoutubeId(linkUrl)
                        if (videoId.isNotBlank()) linkImage = "https://img.youtube.com/vi/$videoId/0.jpg"
                    }
                }
            }

            // Success may carry an empty string when no source matched.
            return Resource.Success(linkImage)
        } catch (e: Exception) {
            Timber.d("getLinkPreview: $e")
            // Connection, timeout and HTTP errors from Jsoup end up here.
            return Resource.Error(e)
        }
    }

    suspend fun fetchImageUrl(linkUrl: String): Resource<String> = getLinkPreview(linkUrl)

    // Returns the YouTube video id found in the link, or an empty string.
    fun extractYoutubeId(link: String): String {
        val pattern = "(?:https?:)?(?:\\/\\/)?(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube(?:-nocookie)?\\.com\\S*?[^\\w\\s-])([\\w-]{11})(?=[^\\w-]|$)(?![?=&+%\\w.-]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w.-]*"
        val p = Pattern.compile(pattern)
        val matcher = p.matcher(link)

        return if (matcher.find()) matcher.group(1) else ""
    }
}
