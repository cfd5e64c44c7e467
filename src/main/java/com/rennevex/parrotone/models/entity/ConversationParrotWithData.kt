/*
 * Pairs a conversation entity with its participant profiles in one mutable holder.
 */
package com.rennevex.parrotone.models.entity

class ConversationParrotWithData (var conversation: ConversationParrotEntity = ConversationParrotEntity(),
                                  var participants: List<ConversationProfileEntity> = emptyList(),
)
