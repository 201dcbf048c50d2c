/*
 * Holds a list of user records, each a plain data object with public fields, whose getters return
 * the stored references as they are. User is a non-static inner class, so every instance is bound
 * to an enclosing Users object, which Java serialization writes too. A User reaches collections,
 * posts, votes and other users, and those types refer back to Users.User, so graphs can be cyclic;
 * Java serialization writes each shared object once and restores the links.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Users implements Serializable {
    public List<User> users;

    public Users() {
    }

    public Users(List<User> users) {
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public class User implements Serializable {
        /**
         * A nested User of the same type; nothing here derives it from this object's own fields.
         */
        public User user;
        /**
         * The *_count fields are stored values, independent of the matching lists below; e.g.
         * followers_count may hold a number while followers is null, and nothing here reconciles
         * them.
         */
        public int collections_count;
        public String created_at;
        public int followers_count;
        public int followings_count;
        public int id;
        public String name;
        public String headline;
        /**
         * Image addresses keyed by string; the getter returns this map itself, so a caller's
         * changes show up here.
         */
        public Map<String, String> image_url;
        public int maker_of_count;
        public int posts_count;
        public String profile_url;
        public String username;
        public int votes_count;
        public String website_url;
        public List<Collections.Collection> collections;
        public List<User> followers;
        public List<User> followings;
        public List<Posts.Post> maker_of;
        public List<Posts.Post> posts;
        public List<Votes.Vote> votes;

        public User getUser() {
            return user;
        }

        public int getCollections_count() {
            return collections_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getFollowers_count() {
            return followers_count;
        }

        public int getFollowings_count() {
            return followings_count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadline() {
            return headline;
        }

        public Map<String, String> getImage_url() {
            return image_url;
        }

        public int getMaker_of_count() {
            return maker_of_count;
        }

        public int getPosts_count() {
            return posts_count;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public String getUsername() {
            return username;
        }

        public int getVotes_count() {
            return votes_count;
        }

        public String getWebsite_url() {
            return website_url;
        }

        public List<Collections.Collection> getCollections() {
            return collections;
        }

        public List<User> getFollowers() {
            return followers;
        }

        public List<User> getFollowings() {
            return followings;
        }

        public List<Posts.Post> getMaker_of() {
            return maker_of;
        }

        public List<Posts.Post> getPosts() {
            return posts;
        }

        public List<Votes.Vote> getVotes() {
            return votes;
        }
    }
}
