/*
 * Relays focus changes of an EditText to its InputLayout, passing the new focus state to k before
 * handing the field to j.
 */
package carbon.widget;

public final class InputFocusListener implements LabelKeyListener {
    public final InputLayout layout;
    public final EditText editText;

    public InputFocusListener(InputLayout layout, EditText editText) {
        super();
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        layout.k(hasFocus);
        layout.j(this.editText);
    }
}
