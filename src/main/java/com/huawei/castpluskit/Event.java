/*
 * Base type for listener events. The id alone is the wire form, and it is also the key CREATOR
 * uses to pick which subclass to build, so the ids and their owning subclasses must match between
 * writer and reader.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event sent to an IEventListener. On the wire it is the event id as one int; a subclass writes
 * its own fields after it. CREATOR reads the id first and builds the subclass that owns that id, so
 * a ServiceStatusEvent or ConnectionStatusEvent keeps its type across a process hop.
 */
public class Event implements Parcelable {
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            int eventId = source.readInt();
            // 3200 binder died, 4001 bound, 4002 unbound carry a details string; 4003..4006 are
            // connection state changes that carry the device.
            if (eventId == 3200 || eventId == 4001 || eventId == 4002) {
                return new ServiceStatusEvent(eventId, source);
            }
            if (eventId >= 4003 && eventId <= 4006) {
                return new ConnectionStatusEvent(eventId, source);
            }
            // Any other id becomes a plain Event, and any fields a sender appended after such an
            // id stay unread. For example, 4007 yields "Event[ id: 4007]" and nothing more.
            return new Event(eventId);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    private int mEventId;

    public Event(int eventId) {
        mEventId = eventId;
    }

    /**
     * Reads the id only; a subclass reads its own fields after this.
     */
    protected Event(Parcel in) {
        // CREATOR does not use this constructor; it reads the id itself and passes it to the
        // subclass constructors.
        mEventId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEventId() {
        return mEventId;
    }

    @Override
    public String toString() {
        return "Event[ id: " + mEventId + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mEventId);
    }
}
