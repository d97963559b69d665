/*
 * Checks the attendance screen against the seeded backend. The test rewrites the backend's
 * attendance rows so the logged-in user has exactly 15 other days this month, then starts the
 * screen and waits for the day count. It then checks the point text and the stamp image of each
 * tested day. After that it taps the today button twice and confirms, on the screen and in the
 * backend state, that today is recorded once. stamp reads the stamp image of one calendar cell by
 * its day number.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends ScreenTestBase {

    /**
     * Calendar cells run in day order from position zero, so day d is at adapter position d - 1.
     * findViewHolderForAdapterPosition returns null for a cell that is not bound yet.
     */
    private static ImageView stamp(AttendanceCheckActivity screen, int day) {
        RecyclerView calendar = screen.findViewById(R.id.rv_calendar);
        return calendar.findViewHolderForAdapterPosition(day - 1).itemView.findViewById(R.id.img_fire);
    }

    @Test
    public void stampsTodayOnceAndTheMonthsStampsShow() throws Exception {
        logInSeedUser();
        // user 1 attended on 15 other days of this month (the 15th of them earns the day-15 stamp)
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date());
        int today = Calendar.getInstance().get(Calendar.DATE);
        JsonArray attendance = BackendServer.state().getAsJsonArray("attendance");
        // Walks backwards so that removing a row does not shift the indexes still to be visited.
        for (int i = attendance.size() - 1; i >= 0; i--) {
            if (attendance.get(i).getAsJsonObject().get("user_idx").getAsInt() == 1) attendance.remove(i);
        }
        // The first written day is the 1st, unless today is the 1st and the loop skips it, making
        // the 2nd first. fifteenth ends as the last day written.
        int first = today == 1 ? 2 : 1, fifteenth = 0;
        // Writes 15 rows on the lowest days other than today. With today the 7th, for example, the
        // days are 1-6 and 8-16, so fifteenth is 16. Days are zero-padded, so day 3 is the month
        // prefix plus "03".
        for (int day = 1, n = 0; n < 15; day++) {
            if (day == today) continue;
            JsonObject row = new JsonObject();
            row.addProperty("user_idx", 1);
            row.addProperty("day", String.format("%s%02d", month, day));
            attendance.add(row);
            fifteenth = day;
            n++;
        }
        AttendanceCheckActivity screen = start(AttendanceCheckActivity.class);
        TextView days = screen.findViewById(R.id.tv_attendance_day);
        // The count label fills only after the backend answers, so the assertions wait on it
        // instead of reading at once.
        waitUntil(() -> days.getText().toString().equals("내 출석일수 15"));
        idle(100);
        assertEquals("이 달의 적립예정 포인트 1,500P", text(screen, R.id.tv_point));
        assertEquals(R.drawable.ic_stamp_day15, drawable(stamp(screen, fifteenth)));
        assertEquals(R.drawable.ic_stamp_fire, drawable(stamp(screen, first)));
        // Today has no row yet, so its stamp stays hidden.
        assertEquals(View.INVISIBLE, stamp(screen, today).getVisibility());

        // Two taps in a row must still leave a single row for today, which the loop below checks
        // against the backend.
        screen.findViewById(R.id.img_today_attendance).performClick();
        screen.findViewById(R.id.img_today_attendance).performClick();
        waitUntil(() -> days.getText().toString().equals("내 출석일수 16"));
        idle(2000);
        assertEquals(View.VISIBLE, stamp(screen, today).getVisibility());
        assertFalse(screen.findViewById(R.id.img_today_attendance).isEnabled());
        int stamped = 0;
        // Counts backend rows whose JSON text holds today's date. Exactly one means the second tap
        // wrote nothing.
        for (JsonElement row : BackendServer.state().getAsJsonArray("attendance")) {
            if (row.toString().contains(String.format("%s%02d", month, today))) stamped++;
        }
        assertEquals(1, stamped);
    }
}
