package i

import androidx.appcompat.app.AppCompatActivity

/** The app's activity base (AppCompatActivity) under the name NavigationActivity extends. */
open class h_2 : AppCompatActivity()
