/*
 * A focusable toggle view whose layout holds a text button, an image button and a description,
 * configured from styled attributes. setChecked stores the state, and refreshState updates the
 * icons and text, notifies every registered CheckedChangeBinding and, when checked, unchecks the
 * toggle named as its group. Handler methods named in XML are found by reflection on the first
 * dispatch and then cached. Focus and click events are handled by FocusChangeListener and
 * ViewClickListener, both built around this view as an ImageToggleButton.
 */
package app.profile;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import header.FocusChangeListener;

import com.brimevo.obtevik.ui.views.ImageToggleButton;
import com.suntv.sunnxt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class ToggleButtonBase extends LinearLayout {
    /**
     * Holds CheckedChangeBinding entries, and any non-empty list makes setOnClickListener ignore
     * outside listeners.
     */
    public final ArrayList listeners;

    public final Button textButton;
    public final ImageButton imageButton;
    public final TextView description;

    public final Drawable checkedIcon;
    public final Drawable uncheckedIcon;
    public final String uncheckedText;

    /**
     * The id of another toggle that is unchecked whenever this one becomes checked; it defaults to
     * 0.
     */
    public final int groupId;

    public boolean checked;

    public ToggleButtonBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        listeners = new ArrayList();
        // The typed array is recycled in the finally block even if reading an attribute throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ToggleButtonBase, 0, 0);
        int padding;
        try {
            a.getDrawable(R.styleable.ToggleButtonBase_toggle2Icon);
            checkedIcon = a.getDrawable(R.styleable.ToggleButtonBase_toggle4CheckedIcon);
            uncheckedIcon = a.getDrawable(R.styleable.ToggleButtonBase_toggle3UncheckedIcon);
            a.getString(R.styleable.ToggleButtonBase_toggle8Text);
            uncheckedText = a.getString(R.styleable.ToggleButtonBase_toggle7UncheckedText);
            a.getString(R.styleable.ToggleButtonBase_toggle1CheckedText);
            groupId = a.getResourceId(R.styleable.ToggleButtonBase_toggle0Group, 0);
            padding = a.getDimensionPixelSize(R.styleable.ToggleButtonBase_toggle5Padding, 0);
            String onCheckedChange = a.getString(R.styleable.ToggleButtonBase_toggle6OnCheckedChanged);
            // A handler name in XML registers a binding here; the method itself is resolved later,
            // on dispatch.
            if (onCheckedChange != null)
                setOnCheckedChangeListener(new CheckedChangeBinding(this, onCheckedChange));
        } finally {
            a.recycle();
        }
        inflate(getContext(), R.layout.toggle_button_base, this);
        description = (TextView) findViewById(R.id.description);
        imageButton = (ImageButton) findViewById(R.id.image_button);
        textButton = (Button) findViewById(R.id.text_button);
        LinearLayout toggleButtonBase = (LinearLayout) findViewById(R.id.toggle_button_wrapper);
        // The padding is applied only to the left and right of the wrapper, and only when it is
        // positive.
        if(padding > 0)
            toggleButtonBase.setPadding(padding, 0, padding, 0);
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        // Blocking descendants makes the whole toggle take focus and clicks, so the inner buttons
        // never receive them.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Every subclass must be an ImageToggleButton; otherwise this cast throws while the view
        // is being constructed.
        ImageToggleButton button = (ImageToggleButton) this;
        setOnFocusChangeListener(new FocusChangeListener(button, 14));
        // Calling super skips the override below, which would otherwise refuse this listener once
        // a binding was registered.
        super.setOnClickListener(new androidx.appcompat.app.ViewClickListener(button, 27));
        // checked is still false here, so refreshState dispatches false, and any XML handler is
        // resolved during construction; if none is found the constructor throws
        // IllegalStateException.
        refreshState();
        description.setText("");
        if (textButton != null)
            textButton.setText(uncheckedText);
        if (imageButton != null)
            imageButton.setImageDrawable(uncheckedIcon);
    }

    public boolean getChecked() {
        return checked;
    }

    public CharSequence getText() {
        return textButton.getText();
    }

    /**
     * Every call notifies the listeners, even when the value has not changed.
     */
    public void setChecked(boolean useChecked) {
        checked = useChecked;
        refreshState();
    }

    /**
     * Listeners are added, not replaced, so registering the same handler twice makes it run twice.
     */
    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        listeners.add(checkedChangeListener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (listeners.size() > 0)
            return;
        super.setOnClickListener(l);
    }

    public void setText(int stringId) {
        textButton.setText(stringId);
    }

    /**
     * Checked: applies the checked icon, which happens only when both buttons exist, and
     * dispatches true before unchecking the group toggle. Unchecked: restores the unchecked text
     * and icon and dispatches false.
     */
    public final void refreshState() {
        if (getChecked()) {
            if (textButton != null) {
                if (imageButton != null)
                    imageButton.setImageDrawable(checkedIcon);
            }

            dispatchCheckedChanged(true);

            // The group view is searched from the root view and must be a ToggleButtonBase. For
            // example, if A and B name each other, checking A sets B to unchecked, and B's refresh
            // takes the unchecked branch, so it does not recurse back to A.
            View groupView = getRootView().findViewById(groupId);
            if (groupView != null) {
                ToggleButtonBase toggleButtonBase = (ToggleButtonBase) groupView;
                toggleButtonBase.checked = false;
                toggleButtonBase.refreshState();
            }
        } else {
            if (textButton != null)
                textButton.setText(uncheckedText);
            if (imageButton != null)
                imageButton.setImageDrawable(uncheckedIcon);

            dispatchCheckedChanged(false);
        }
    }

    /**
     * Null entries are skipped and every other entry is cast to CheckedChangeBinding, so another
     * CheckedChangeListener implementation would throw ClassCastException.
     */
    public final void dispatchCheckedChanged(boolean useChecked) {
        for (CheckedChangeListener listener : (ArrayList<CheckedChangeListener>) listeners) {
            if (listener == null)
                continue;
            CheckedChangeBinding binding = (CheckedChangeBinding) listener;

            if (binding.method == null) {
                // Resolve the handler on the context chain of the view, or on a fragment of a hosting activity
                Object viewHost = binding.toggle;
                Context context = ((View) viewHost).getContext();

                // getMethod finds only public methods, so the handler must be public and take
                // exactly (ToggleButtonBase, boolean).
                final Class[] parameterTypes = new Class[]{ToggleButtonBase.class, boolean.class};
                final String methodName = binding.methodName;

                Method method = null;
                Object host = null;

                while (context != null) {
                    // Each context is checked before its fragments. For example, with a theme
                    // wrapper around an activity, the search checks the wrapper, then the
                    // activity, then that activity's fragments in manager order.
                    if (!context.isRestricted()) {
                        try {
                            method = context.getClass().getMethod(methodName, parameterTypes);
                        } catch (NoSuchMethodException ignored) {
                            method = null;
                        }
                        if (method != null) {
                            host = context;
                            break;
                        }
                    }

                    if (context instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) context;
                        Object fragmentHost = null;

                        // The first fragment that declares the method wins, and it becomes the
                        // target instead of the activity.
                        for (Object item : activity.getSupportFragmentManager().getFragments()) {
                            Fragment fragment = (Fragment) item;
                            Class fragmentClass = fragment.getClass();

                            try {
                                method = fragmentClass.getMethod(methodName, parameterTypes);
                            } catch (NoSuchMethodException ignored) {
                                method = null;
                            }
                            if (method != null) {
                                fragmentHost = fragment;
                                break;
                            }
                        }

                        if (method != null) {
                            host = fragmentHost;
                            break;
                        }
                    }

                    // Unwrapping stops at a context that is not a ContextWrapper, which ends the
                    // search.
                    if (context instanceof ContextWrapper)
                        context = ((ContextWrapper) context).getBaseContext();
                    else
                        context = null;
                }

                if (method == null) {
                    int id = ((View) viewHost).getId();
                    // An id of -1 means the view has no id, so the message leaves out the id part.
                    String result = id == -1 ? "" : " with id '" + ((View) viewHost).getContext().getResources().getResourceEntryName(id) + "'";

                    throw new IllegalStateException(new StringBuilder().append("Could not find method ").append(methodName)
                            .append("(ToggleButtonBase, boolean) in a parent or ancestor Context for app:onCheckedChanged attribute defined on view ")
                            .append(viewHost.getClass()).append(result).toString());
                }
                // Caching the method and its target means the reflective search runs only once for
                // each binding.
                binding.method = method;
                binding.target = host;
            }

            try {
                // The target is the context or fragment that was found, and it receives this
                // toggle and the new state.
                binding.method.invoke(binding.target, this, useChecked);
            } catch (IllegalAccessException | InvocationTargetException e) {
            }
        }
    }
}
