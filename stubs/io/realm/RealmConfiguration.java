// Stand-in for Realm's RealmConfiguration (Realm cannot run on a JVM): names the in-memory store a
// Realm opens. The store is kept per file path (the app's files directory and the name), as the
// real database file would be.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public static class Builder {

        private final File directory;
        private String name = "default.realm";

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** The store lives in memory and has no older schema to migrate from. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /** The store lives in memory and has no older schema to migrate from. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath());
        }
    }
}
