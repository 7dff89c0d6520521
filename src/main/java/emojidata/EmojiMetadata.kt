package emojidata

/** The emoji typeface with its metadata, built by TaskRunnable kind 18. */
typealias EmojiMetadata = androidx.emoji2.text.MetadataRepo
