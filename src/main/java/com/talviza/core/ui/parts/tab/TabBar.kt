package com.talviza.core.ui.parts.tab

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

data class TabBarItem(
    val uiName: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val onNavigate: () -> Unit,
)

/** The bottom tabs: a tap reports the index and goes to the tab's screen. */
@Composable
fun TabBarView(
    selectedIndex: Int,
    tabBarItems: List<TabBarItem>,
    onTabSelected: (Int) -> Unit,
) {
    NavigationBar {
        tabBarItems.forEachIndexed { index, item ->
            NavigationBarItem(
                selected = index == selectedIndex,
                onClick = {
                    onTabSelected(index)
                    item.onNavigate()
                },
                icon = {
                    Icon(if (index == selectedIndex) item.selectedIcon else item.unselectedIcon, item.uiName)
                },
                label = { Text(item.uiName) },
            )
        }
    }
}
