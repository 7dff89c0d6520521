/*
 * Supplies the inflate function of the chat detail view binding as a factory.
 */
package app.chats.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.ChatDetailViewBinding

internal fun ChatDetailBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ChatDetailViewBinding =
    ChatDetailViewBinding::inflate
