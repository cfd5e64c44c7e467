/*
 * Uploads images chosen by content URI in two steps: it asks the API for an upload link, then
 * sends a rotated, downscaled JPEG to that link through the ApiHelper upload call. It also deletes
 * images by id. uploadImage and uploadMessageImage share prepareImage, which runs
 * adjustBitmapRotation and then scales and compresses the result. The image is read only after the
 * link request succeeds. Every failure comes back as Resource.Error, either from an HTTP status
 * and error body through buildErrorResult or from a caught exception that is classified with the
 * ConnectivityManager.
 */
package com.rennevex.parrotone.repository

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.rennevex.parrotone.api.ApiHelper
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.api.FilterOperator
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.models.UploadImageBody
import com.rennevex.parrotone.models.UploadImageResponse
import com.rennevex.parrotone.models.UploadMessageImageBody
import com.rennevex.parrotone.models.dto.ImageDto
import com.rennevex.parrotone.util.exifToDegrees
import com.rennevex.parrotone.util.rotateBitmap
import com.rennevex.parrotone.util.scaleDownBitmap
import com.rennevex.parrotone.util.toApiErrorType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 * Keeps no mutable state beyond its injected services, so calls do not depend on each other.
 */
class ImageUploader(
    private val apiServices: ApiService,
    private val awsApiServices: ApiHelper,
    private val connectivityManager: ConnectivityManager,
    private val application: Application
) {
    /** Host the uploaded images are read from; the parrotone.images.url setting replaces it. */
    private val imagesUrl = System.getProperty("parrotone.images.url", "https://api.example/")

    /**
     * The error body is read as a string, which uses it up, so call this once per response. A null
     * body becomes "Unknown error". The status code is mapped by ErrorMapper, tagged
     * ErrorKind.Server and kept on the result.
     */
    private fun <T> buildErrorResult(errorCode: Int, errorBody: ResponseBody?): Resource.Error<T> {
        val bodyString = errorBody?.string() ?: "Unknown error"
        return Resource.Error(ErrorMapper.fromStatus(errorCode, bodyString), ErrorKind.Server, errorCode)
    }

    /**
     * Takes the jpg of the image and checks whether it should be rotated using Exif information.
     */

     @Suppress("BlockingMethodInNonBlockingContext")
     private suspend fun adjustBitmapRotation(contentResolver: ContentResolver, imageUri: Uri): Bitmap {
         // Opening the stream and decoding the image block, so the work runs on the IO dispatcher
         // while the caller suspends until the bitmap is returned.
         return GlobalScope.async(AppDispatchers.io()) {
             // get input stream
             val inputStream = contentResolver.openInputStream(imageUri) ?:
             // this should not happen as long as imageUri param is a valid image
             return@async MediaStore.Images.Media.getBitmap(contentResolver, imageUri)

             // The stream is used only to read the EXIF orientation tag, which falls back to
             // ORIENTATION_NORMAL when absent. exifToDegrees turns it into an angle, and 0 means
             // no rotation is needed.
             try {
                 val orientation = exifToDegrees(
                     ExifInterface(inputStream).getAttributeInt(
                         ExifInterface.TAG_ORIENTATION,
                         ExifInterface.ORIENTATION_NORMAL
                     )
                 )
                 // The full image is decoded separately from the URI rather than from the stream
                 // that the EXIF reader used.
                 val originalBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)

                 if (orientation != 0)
                     originalBitmap.rotateBitmap(orientation.toFloat())
                 else
                     originalBitmap
             } catch (e: Exception) {
                 MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
             } finally {
                 // The stream is closed on every path once it has been opened.
                 inputStream.close()
             }
         }.await()
     }

    /**
     * Deletes an image with given [imageId].
     * Returns [Resource.Success] on successful deletion.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun deleteImage(imageId: Int): Resource<Any> {
        Timber.d("deleteImage() called with: imageId = [$imageId]")

        try {
            // The id is wrapped by FilterOperator.Equals.formatInt before it is passed to the
            // delete call.
            val response = apiServices.deleteImage(FilterOperator.Equals.formatInt(imageId)).await()
            if (!response.isSuccessful) {
                Timber.d( "deleteImage: delete image request failed $response")
                // A non-success status becomes an error carrying that status code.
                return buildErrorResult(response.code(), response.errorBody())
            }
        } catch (e: Exception) {
            // Exceptions, such as network failures, are classified using the current connectivity.
            return Resource.Error(e, e.toApiErrorType(connectivityManager))
        }

        // On success the payload is a plain Any, because only the outcome matters.
        return Resource.Success(Any()).also { Timber.d("deleteImage() returned: $it") }
    }

     /**
      * Converts the image to a rotated, resized JPEG request body
      */
    private data class PrepareImage(val requestBody: RequestBody, val ratio: Double)
    private suspend fun prepareImage(contentResolver: ContentResolver, uri: Uri): PrepareImage {
        /**
         * The rotation is corrected before scaling, so the scale limit applies to the image's
         * final width and height.
         */
        val bitmap = adjustBitmapRotation(contentResolver, uri).scaleDownBitmap(
            1440f,
            true
        )
         /**
          * The ratio is taken after scaling, for example 1440 by 1080 gives 1.333. A zero-height
          * bitmap would make it infinite or NaN.
          */
         val ratio = bitmap.width.toDouble()/bitmap.height

        // compress to byte array
        val baos = ByteArrayOutputStream()
        /**
         * The image is always encoded as JPEG at quality 75.
         */
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75 /*ignored for PNG*/, baos)
        val bitmapData = baos.toByteArray()

        // to request body
        val requestBody = bitmapData.toRequestBody("image".toMediaTypeOrNull())
         /**
          * The body's bytes and the ratio are returned together so callers can put the ratio into
          * ImageDto.
          */
         return PrepareImage(requestBody, ratio)
     }

    /**
     * Each value is the string sent as the type field of UploadImageBody.
     */
    enum class UploadType(val value: String) {
        Avatar("avatar"),
        Profile("profile"),
        Post("post"),
        Comment("comment")
    }
    suspend fun uploadImage(
        imageUri: Uri,
        type: UploadType,
        attachmentId: Long? = null,
        position: Int? = null
    ): Resource<ImageDto> {
        // Takes an image URI and uploads it, optionally tied to an attachment id and position.
        // Both are sent as strings, and position is copied into the returned ImageDto.
        Timber.d("uploadImage() called with: imageUri = [$imageUri], type = [$type], attachmentId = [$attachmentId], position = [$position]")

        try {
            // Get upload link
            val body = UploadImageBody(type.value, attachmentId = attachmentId?.toString(), position = position?.toString())
            // The upload link must exist before any image bytes are prepared.
            val uploadLinkResponse = apiServices.getUploadImageUrlAsync(uploadImageBody = body).await()

            val uploadLinkBody = uploadLinkResponse.body()
            // A success status with a null body is still returned as an error, carrying that
            // success code.
            if (!uploadLinkResponse.isSuccessful || uploadLinkBody == null) {
                Timber.d("uploadImage: upload link request failed $uploadLinkResponse")
                return buildErrorResult(uploadLinkResponse.code(), uploadLinkResponse.errorBody())
            }

            // Prepare the request body
            val preparedImage = prepareImage(application.contentResolver, imageUri)

            // Upload to AWS
            val awsApiWrapper = awsApiServices.upload(
                url = uploadLinkBody.uploadUrl,
                picture = preparedImage.requestBody
            ).await()

            val finalResponse: Resource<ImageDto> = if (awsApiWrapper.isSuccessful) {
                val url = "$imagesUrl${uploadLinkBody.originalUrl}"
                Resource.Success(
                    ImageDto(
                        -1,
                        url,
                        preparedImage.ratio,
                        position
                    )
                )
            } else {
                // A failed transfer is reported with the upload endpoint's status and body, not
                // the link request's.
                buildErrorResult(awsApiWrapper.code(), awsApiWrapper.errorBody())
            }
            return finalResponse.also {
                Timber.d("uploadImage() returned: $it")
            }
        } catch (e: Exception) {
            // Any exception in the link request, image preparation or transfer ends up here.
            return Resource.Error(e, e.toApiErrorType(connectivityManager))
        }
    }
     /**
      * Follows the same flow as uploadImage, but sends messageId as the conversation key and
      * returns an ImageDto without a position.
      */
     suspend fun uploadMessageImage(imageUri: Uri, messageId: String): Resource<ImageDto> {
             try {
                 // Get upload link
                 val body = UploadMessageImageBody(conversationKey = messageId)
                 val uploadLinkResponse = apiServices.getUploadMessageImageUrlAsync(uploadImageBody = body).await()

                 val uploadLinkBody = uploadLinkResponse.body()
                 // A failed link request or a missing body stops the upload before the image is
                 // read.
                 if (!uploadLinkResponse.isSuccessful || uploadLinkBody == null) {
                     Timber.d("uploadImage: upload link request failed $uploadLinkResponse")
                     return buildErrorResult(uploadLinkResponse.code(), uploadLinkResponse.errorBody())
                 }

                 // Prepare the request body
                 val preparedImage = prepareImage(application.contentResolver, imageUri)

                 // Upload to AWS
                 val awsApiWrapper = awsApiServices.upload(
                     url = uploadLinkBody.uploadUrl,
                     picture = preparedImage.requestBody
                 ).await()

                 // The image URL is built the same way as in uploadImage.
                 val finalResponse: Resource<ImageDto> = if (awsApiWrapper.isSuccessful) {
                     val url = "$imagesUrl${uploadLinkBody.originalUrl}"
                     Resource.Success(
                         ImageDto(
                             -1,
                             url,
                             preparedImage.ratio
                         )
                     )
                 } else {
                     // Upload failures keep the status of the transfer response.
                     buildErrorResult(awsApiWrapper.code(), awsApiWrapper.errorBody())
                 }
                 return finalResponse.also {
                     Timber.d("uploadImage() returned: $it")
                 }
             } catch (e: Exception) {
                 // Exceptions from every step are classified the same way as in uploadImage.
                 return Resource.Error(e, e.toApiErrorType(connectivityManager))
             }
     }
}
