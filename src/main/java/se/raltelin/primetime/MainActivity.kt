package se.raltelin.primetime

import android.os.Bundle

/**
 * The launcher: shows the terms screen in its fragment container; modals are added over it.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, TermsAndConditionsFragment.newInstance(true, true, false))
                .commit()
        }
    }
}
