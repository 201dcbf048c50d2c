/*
 * Holds notification records as plain data objects. Unlike the other model wrappers, neither
 * Notifications nor its inner classes implement Serializable, so writing them with
 * ObjectOutputStream throws NotSerializableException.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.util.List;

public class Notifications {
    public List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Non-static inner class, so each Notification needs an enclosing Notifications instance; it
     * refers to two Users.User objects through from_user and to_user.
     */
    public class Notification {
        public String body;
        public int id;
        public boolean seen;
        public String sentence;
        public String type;
        public Reference reference;
        public Users.User from_user;
        public Users.User to_user;

        public String getBody() {
            return body;
        }

        public int getId() {
            return id;
        }

        public boolean isSeen() {
            return seen;
        }

        public String getSentence() {
            return sentence;
        }

        public String getType() {
            return type;
        }

        public Reference getReference() {
            return reference;
        }

        public Users.User getFrom_user() {
            return from_user;
        }

        public Users.User getTo_user() {
            return to_user;
        }

        /**
         * Nested two levels deep as an inner class of Notification, so creating one requires an
         * existing Notification instance.
         */
        public class Reference {
            public int id;
            public int post_id;

            public int getId() {
                return id;
            }

            public int getPost_id() {
                return post_id;
            }
        }
    }
}
