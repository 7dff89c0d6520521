package app.conversation

/** The chat screens under the names the shared collector uses. */
typealias ConversationFragment = app.chats.ui.ChatDetailFragment
typealias ConversationListFragment = app.chats.ui.SearchFragment
