package tags

import android.graphics.Typeface
import app.html.tags.TagHandler
import net.nightwhistler.htmlspanner.style.Style

/** tt and code: the text in the monospace font. */
class MonospaceTagHandler : TagHandler(
    Style().setTypeface(Style.FontFamily("monospace", Typeface.MONOSPACE))
)
