package Y5

import com.google.android.material.tabs.TabLayout

/** A tab of a TabLayout under its shortened name. */
typealias f_2 = TabLayout.Tab

/** Tab selection listener under its shortened name: [n] runs when a tab is selected. */
interface c_2 : TabLayout.OnTabSelectedListener {
    fun n(tab: f_2?)

    override fun onTabSelected(tab: TabLayout.Tab?) = n(tab)

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}
