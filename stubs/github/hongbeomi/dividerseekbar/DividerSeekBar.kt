// Stand-in for DividerSeekBar (github.hongbeomi.dividerseekbar), not served: a plain AppCompatSeekBar without the
// divider marks; the app only uses the SeekBar members (max, progress, change listener).
package github.hongbeomi.dividerseekbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class DividerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs)
