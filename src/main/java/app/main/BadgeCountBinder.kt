package app.main

import app.binding.MainViewBinding
import kotlin.math.max

// Shows the count as a badge on the navigation item; the badge is hidden for zero.
class BadgeCountBinder(val badgeCount: Int) : (MainViewBinding) -> Unit {
   override operator fun invoke(bind: MainViewBinding) {
      // The badge of the activities item, created on first use and reused by every update.
      val badgeDrawable = bind.navigationHost.getOrCreateBadge(2131361866)
      // Only counts above zero show. Negative counts become 0, which stays hidden.
      badgeDrawable.isVisible = this.badgeCount > 0
      badgeDrawable.number = max(0, this.badgeCount)
      // At most two digits are shown.
      badgeDrawable.maxNumber = 99
   }
}
