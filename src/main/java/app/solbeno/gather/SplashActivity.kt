/*
 * Launch routing happens here: once injection supplies the view-model factory, the activity reads
 * the cached auth state on the IO dispatcher. It then starts either the main or the auth activity
 * and finishes itself, so Back never returns to the splash.
 */
package app.solbeno.gather

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account.AuthState
import app.auth.SessionViewModel
import app.di.ViewModelFactory
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.MainApp
import com.solbeno.presentation.ui.auth.AuthActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: reads the stored session state and opens the main screen for a signed-in,
 * linked device (AuthState.Done), else the auth screens.
 */
class SplashActivity : AppCompatActivity() {

    lateinit var factory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as MainApp).appComponent.inject(this)
        super.onCreate(savedInstanceState)
        // The factory is set only by the inject call above, so this lookup must come after it;
        // reading it earlier throws UninitializedPropertyAccessException.
        val viewModel = ViewModelProvider(this, factory)[SessionViewModel::class.java]
        lifecycleScope.launch {
            val state = withContext(viewModel.dispatchers.io) { viewModel.repository.getCachedState() }
            val next = if (state == AuthState.Done) MainActivity::class.java else AuthActivity::class.java
            startActivity(Intent(this@SplashActivity, next))
            finish()
        }
    }
}
