/*
 * Displays the notifications fetched from the API in a CollectionView, and acts as that view's
 * adapter. When the activity is created, it drops any old list, hides the collection, shows the
 * loading view and requests all notifications through a NotificationsCallback that is given this
 * fragment. The static helpers take the fragment as an argument and work on its fields:
 * buildInventory lays out the list as one group, showError fills a container, and resetLoading
 * clears the flag. Binding an item reads the notifications field by data index. The host activity
 * must implement NotificationsActionListener, and that reference is held from onAttach to
 * onDetach.
 */
package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnerel.android.hunt.R;
import com.melnerel.android.hunt.model.retrofit.Notifications;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.sync.HuntService;
import com.melnerel.android.hunt.ui.widget.CollectionAdapter;
import com.melnerel.android.hunt.ui.widget.CollectionView;
import com.melnerel.android.hunt.ui.widget.CollectionInventory;
import com.melnerel.android.hunt.ui.widget.CollectionSection;

public class NotificationsFragment extends Fragment implements
		CollectionAdapter {

	public static final String TAG = NotificationsFragment.class
            .getSimpleName();

    /**
     * Reset to null in every onActivityCreated; buildInventory and bindItemView both dereference
     * it, so they need a loaded list.
     */
    Notifications notifications = null;

	CollectionView collectionView;
	View loadingView;
    FrameLayout emptyViewHolder;


    /**
     * The host activity cast in onAttach; null after onDetach.
     */
    NotificationsActionListener callbacks;

	/**
	 * Only resetLoading writes this in this class, setting it to false.
	 */
	boolean loading = false;

	// Inflates an error view with the given message into the container
	static void showError(NotificationsFragment fragment, int messageId,
			FrameLayout container) {
		// Does nothing once the fragment is detached, because inflating the view and reading
		// strings both go through the attached activity.
		if (fragment.isAdded()) {
			View errorView = ((LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.error_view, container, false);
			TextView title = (TextView) errorView
					.findViewById(R.id.error_title);
			TextView message = (TextView) errorView
					.findViewById(R.id.error_message);
			title.setText(fragment.getString(R.string.error_title));
			message.setText(fragment.getString(messageId));
			// The error view is appended, so each call adds another view to the container.
			container.addView(errorView);
			fragment.emptyViewHolder.setVisibility(View.VISIBLE);
		}
	}

	// Builds a single headerless group holding all notifications
	static CollectionInventory buildInventory(NotificationsFragment fragment) {
		CollectionInventory inventory = new CollectionInventory();
		// The column count comes from a resource, so it can vary by device configuration.
		int columns = fragment.getResources().getInteger(
				R.integer.explore_collections_columns);
		// One section covers every notification from data index 0; for example, 12 notifications
		// give offset 0 and itemCount 12, so dataIndex in bindItemView equals the list position.
		CollectionSection group = new CollectionSection(1001)
				.setColumns(columns);
		group.offset = 0;
		group.itemCount = fragment.notifications.getNotifications().size();
		group.collapsed = false;
		inventory.addGroup(group);
		return inventory;
	}

	/**
	 * Always returns false, so a caller can clear the flag and return that result in one
	 * statement.
	 */
	static boolean resetLoading(NotificationsFragment fragment) {
		fragment.loading = false;
		return false;
	}

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrows with the activity's name so a host that doesn't implement the listener
            // fails at attach time.
            callbacks = (NotificationsActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement fragment's callbacks");
        }
    }
	
	

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

		// Clears the previous list so old data is not bound while the new request is pending.
		notifications = null;
		if (isAdded()) {
			collectionView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
            new HuntService().api.notificationAll(new NotificationsCallback(this));
		}

	}
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_notifications, container, false);
		// These views must be found here because onActivityCreated uses collectionView and
		// loadingView right after this returns.
		collectionView = (CollectionView) root
                .findViewById(R.id.notifications_collection_view);
        loadingView = root.findViewById(R.id.loading);
        emptyViewHolder = (FrameLayout) root.findViewById(R.id.empty_view_holder);
		return root;
	}

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the activity reference so nothing calls into a detached host.
        callbacks = null;
    }

	@Override
	public final View createHeaderView(Context context, ViewGroup parent) {
		// The only section has no header, so no header view is built and bindHeaderView does
		// nothing.
		return null;
	}

	@Override
	public final void bindHeaderView(View v, String s) {
	}

	@Override
	public final View createItemView(Context context, int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.list_item_notification, parent, false);
	}

	@Override
	public final void bindItemView(View view, int sectionKey, int indexInSection,
			int dataIndex, Object tag) {
		// The notifications list must be set by the time this runs.
		Notifications.Notification notification = notifications.getNotifications().get(dataIndex);
		if (notification != null) {

			// The notification's own id, handed to the click listener of the target area.
			int targetEntityId = notification.getId();

			View notificationTarget = view
					.findViewById(R.id.notification_target);
			SimpleDraweeView avatar = (SimpleDraweeView) view
					.findViewById(R.id.notification_user_avatar);
			TextView name = (TextView) view
					.findViewById(R.id.notification_user_name);
			TextView message = (TextView) view
					.findViewById(R.id.notifications_message);

			Users.User user = notification.getFrom_user();

			int authorId = user.getId();

			// The avatar is loaded from the URL stored under the "88px" key of the sender's image
			// map.
			avatar.setImageURI(Uri.parse(user.getImage_url().get(
					"88px")));

			name.setText(user.getName());
            message.setText(notification.getSentence());
			// New listeners are set on every bind, so a recycled view never keeps the previous
			// item's handlers.
			notificationTarget
					.setOnClickListener(new NotificationClickListener(this, targetEntityId, notification, notificationTarget));

			avatar.setOnClickListener(new NotificationPositionClickListener(this, authorId));
		}
	}
}
