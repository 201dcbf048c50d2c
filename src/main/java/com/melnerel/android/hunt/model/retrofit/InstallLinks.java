/*
 * Holds install link records as plain data with public fields; the wrapper has only the implicit
 * no-argument constructor and no setter, so its list is filled by assigning the public field.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;

public class InstallLinks implements Serializable {
    public List<InstallLink> installLinks;

    public List<InstallLink> getInstallLinks() {
        return installLinks;
    }

    /**
     * Non-static inner class: each InstallLink keeps a reference to an enclosing InstallLinks,
     * which Java serialization writes too.
     */
    public class InstallLink implements Serializable {
        public String created_at;
        public int id;
        public String platform;
        public boolean primary_link;
        public int post_id;
        public String redirect_url;

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public String getPlatform() {
            return platform;
        }

        public int getPost_id() {
            return post_id;
        }

        public boolean isPrimary_link() {
            return primary_link;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }
}
