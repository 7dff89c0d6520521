package app.main

import app.badge.CounterBadge
import app.binding.MainViewBinding
import app.navbar.NavItemView
import kotlin.math.max

// Shows the count as a badge on the navigation item; the badge is hidden for zero.
class BadgeCountBinder(val badgeCount: Int) : (MainViewBinding) -> Unit {
   override operator fun invoke(bind: MainViewBinding) {
      val navigation = bind.navigationHost.navigation

      // Get or create the badge tied to this item
      val cache = navigation.badges
      // Cached by item id so every update reuses one badge drawable.
      var badgeDrawable = cache.get(2131361866) as CounterBadge?
      var itemView: NavItemView? = null
      if (badgeDrawable == null) {
         badgeDrawable = CounterBadge(navigation.getContext(), null)
         cache.put(2131361866, badgeDrawable)
      }

      // Attach the same badge to the live item view
      val items = navigation.itemViews
      if (items != null) {
         for (item in items) {
            if (item.getId() == 2131361866) {
               itemView = item
               break
            }
         }
      }
      // When no item view has that id, the badge is only updated in the cache.
      if (itemView != null) {
         itemView.setBadge(badgeDrawable)
      }

      // Update badge state
      val hasUnread = this.badgeCount > 0
      val state = badgeDrawable.badgeState
      state.overriding.visible = hasUnread
      state.current.visible = hasUnread
      // current.visible was just set, so the !! cannot fail.
      badgeDrawable.setVisible(state.current.visible!!, false)

      // Negative counts become 0. For example, -3 shows as 0 and stays hidden, since only counts
      // above zero are visible.
      val count = max(0, this.badgeCount)
      if (state.current.number != count) {
         state.overriding.number = count
         state.current.number = count
         // The text is redrawn only when the number changes and the badge has no text set.
         if (!state.hasText()) {
            badgeDrawable.textDrawer.dirty = true
            badgeDrawable.refreshText()
            badgeDrawable.refreshBounds()
            badgeDrawable.invalidateSelf()
         }
      }
      // Checked first so the length refresh runs only when the limit changes.
      if (state.current.maxDigits != 2) {
         state.overriding.maxDigits = 2
         state.current.maxDigits = 2
         badgeDrawable.refreshMaxLength()
      }
   }
}
