/*
 * Shows an error screen. newInstance packs a message into the fragment's argument Bundle with a
 * null title, onCreate copies both values back into fields, and onCreateView inflates the error
 * layout and fills its two text views. A fragment made through newInstance always has a null
 * title, so its title view keeps whatever text the layout gives it.
 */
package com.melnerel.android.hunt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerel.android.hunt.R;

public class ErrorFragment extends Fragment {
    private static final String ARG_TITLE   = "title";
    private static final String ARG_MESSAGE = "message";

    public static final String TAG =
            ErrorFragment.class.getSimpleName();

    private String title;
    private String message;

    public static ErrorFragment newInstance(String message) {
        ErrorFragment errorFragment = new ErrorFragment();
        Bundle args = new Bundle();

        // Storing null keeps the key present. getString then returns null, and the emptiness check
        // in onCreateView leaves the layout's own title in place.
        args.putString(ARG_TITLE,   null);
        args.putString(ARG_MESSAGE, message);

        errorFragment.setArguments(args);
        return errorFragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments are absent when the fragment is built without newInstance. Both fields then
        // stay null.
        if (arguments != null) {
            this.title   = arguments.getString(ARG_TITLE);
            this.message = arguments.getString(ARG_MESSAGE);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_error,
                container, false);

        TextView title = (TextView) view.findViewById(R.id.error_title);
        TextView message = (TextView)view.findViewById(R.id.error_message);

        // TextUtils.isEmpty treats null and "" alike, so only a non-empty title replaces the
        // layout text.
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }

        // The message is set unconditionally. A null message leaves the text view empty.
        message.setText(this.message);
        return view;
    }
}
