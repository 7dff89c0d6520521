/*
 * Supplies the inflate function of the chats view binding as a factory.
 */
package app.chats.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.ChatsViewBinding

internal fun ChatsViewBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ChatsViewBinding =
    ChatsViewBinding::inflate
