/*
 * Base for a modal card page. It builds a scrolling vertical column whose first row is the
 * subclass's title. It then appends one text row for each string that loadRows returns, in list
 * order. Loading runs in the view's lifecycle scope once the view exists, so it is cancelled when
 * the view is destroyed.
 */
package se.raltelin.primetime.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A page of a modal card: its title, then the rows it loads, in order. A failed load shows no rows.
 */
abstract class ListPageFragment : Fragment() {

    abstract val titleId: Int

    abstract suspend fun loadRows(): List<String>

    /**
     * Assigned in onCreateView, which runs before onViewCreated starts the load, so it is set by
     * the time rows are appended.
     */
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Padding and row spacing here are raw pixels, not dp.
            setPadding(48, 24, 48, 24)
        }
        rows.addView(TextView(requireContext()).apply {
            setText(titleId)
            textSize = 22f
        })
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle, so a re-created view starts a fresh load into its own new
        // column.
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = try {
                loadRows()
            } catch (e: Exception) {
                Timber.w(e)
                // An exception from loadRows is logged and leaves only the title on screen.
                emptyList()
            }
            loaded.forEach { row ->
                rows.addView(TextView(requireContext()).apply {
                    text = row
                    textSize = 16f
                    setPadding(0, 12, 0, 12)
                })
            }
        }
    }
}
