package app.spans

import android.text.style.ReplacementSpan

abstract class AtomicSpan : ReplacementSpan()
