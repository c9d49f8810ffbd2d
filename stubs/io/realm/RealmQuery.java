// Stand-in for Realm's RealmQuery (Realm cannot run on a JVM): a query over the objects of one
// model class in the in-memory store, in the order they were created.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The first object of the class, or null when there is none. */
    public E findFirst() {
        return realm.first(clazz);
    }
}
