/*
 * Holds a list of collection records. Each record is a plain data object with public fields, and
 * its getters return the stored values and references without copying them. Collection is a
 * non-static inner class, so every instance keeps a link to an enclosing Collections object and
 * must be created through one; Java serialization writes that outer object along with it. A
 * Collection reaches Users.User and Posts.Post, which can point back to collections, so object
 * graphs can be cyclic; Java serialization writes each shared object once.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;

public class Collections implements Serializable {
    public List<Collection> collections;

    public Collections() {
    }

    public Collections(List<Collection> collections) {
        this.collections = collections;
    }

    public List<Collection> getCollections() {
        return collections;
    }

    public void setCollections(List<Collection> collections) {
        this.collections = collections;
    }

    /**
     * A null list counts the same as a zero-size one, so callers need no separate null check; e.g.
     * new Collections() gives true, and a list holding one Collection gives false.
     */
    public boolean isEmpty() {
        return getCollections() == null || getCollections().size() == 0;
    }

    public class Collection implements Serializable {
        /**
         * Another Collection of the same type nested inside this one; nothing here ties it to the
         * other fields.
         */
        public Collection collection;
        public String background_image_url;
        public String collection_url;
        public String color;
        public String created_at;
        public String featured_at;
        public int id;
        public String name;
        public int posts_count;
        public String title;
        public String updated_at;
        public Users.User user;
        public List<Posts.Post> posts;

        public Collection getCollection() {
            return collection;
        }

        public String getBackground_image_url() {
            return background_image_url;
        }

        public String getCollection_url() {
            return collection_url;
        }

        public String getColor() {
            return color;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getFeatured_at() {
            return featured_at;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPosts_count() {
            return posts_count;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Users.User getUser() {
            return user;
        }

        public List<Posts.Post> getPosts() {
            return posts;
        }
    }
}
