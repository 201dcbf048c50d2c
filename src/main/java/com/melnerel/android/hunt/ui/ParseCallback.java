/*
 * Parse fetch callback that refreshes the activity's account view once the fetch finishes. done
 * ignores both arguments, so this happens whether an object or an error came back.
 */
package com.melnerel.android.hunt.ui;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

final class ParseCallback implements GetCallback<ParseObject> {
    final NavDrawerActivity target;

    ParseCallback(NavDrawerActivity target) {
        this.target = target;
    }

    @Override
    public void done(ParseObject parse, ParseException error) {
        this.target.setupAccountView();
    }
}
