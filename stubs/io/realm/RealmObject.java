// Stand-in for Realm's RealmObject (Realm cannot run on a JVM): the base class of the models that
// io.realm.Realm keeps in its in-memory store. An object handed out by the store is the stored
// object itself, so what a setter writes is what the next reader sees.
package io.realm;

public abstract class RealmObject {
}
