/*
 * Wraps a list of attachments and hands every List member call to that list.
 */
package com.rennevex.parrotone.models.clientSms

class Attachments(attachments: List<Attachment>) : List<Attachment> by attachments
