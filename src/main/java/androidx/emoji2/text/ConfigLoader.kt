package androidx.emoji2.text

// The metadata loader of an emoji config is protected in emoji2 1.2.0; DispatchTask kind 8 loads
// the default font through it from here.

val EmojiCompat.Config.loader: EmojiCompat.MetadataRepoLoader
    get() = getMetadataRepoLoader()
