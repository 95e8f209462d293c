// Stands for the library's Data holder (me.everything.providers.core.Data): the rows a CalendarProvider query returned.
package me.everything.providers.android.calendar;

import java.util.List;

public class Data<T> {
    private final List<T> list;

    Data(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
