/*
 * Binds DayndNightBazarAdapter, GameListAdapter and DepositWithdrawalAdapter to data built in the
 * test and checks the text that each row shows, with no server involved. Each check creates a
 * holder with onCreateViewHolder on a bare FrameLayout parent, binds one position with
 * onBindViewHolder, then reads one of the holder's fields.
 */
package com.app.lalbadshah.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.app.lalbadshah.datamodel.BazarNewsData;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.datamodel.DepositAndWithdrawal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules by which the lists show the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void marketResultPatterns() {
        // Each case is open JSON, close JSON and the expected text. Open shows as pati-akar and
        // close as akar-pati, and a null part shows as X for each of its places, so an unknown
        // close gives "X-XXX".
        String[][] cases = {
                {"{\"akar\":\"6\",\"pati\":\"123\"}", "{\"akar\":\"4\",\"pati\":\"590\"}", "123-6 4-590"},
                {"{\"akar\":\"6\",\"pati\":\"123\"}", "{\"akar\":null,\"pati\":null}", "123-6 X-XXX"},
                {"{\"akar\":null,\"pati\":null}", "{\"akar\":\"4\",\"pati\":\"590\"}", "XXX-X 4-590"},
                {"{\"akar\":null,\"pati\":null}", "{\"akar\":null,\"pati\":null}", "XXX-X X-XXX"},
        };
        List<BazarNewsData> news = new ArrayList<>();
        for (String[] c : cases) {
            BazarNewsData data = new BazarNewsData();
            data.market_name = "Market";
            data.open = c[0];
            data.close = c[1];
            news.add(data);
        }
        DayndNightBazarAdapter adapter = new DayndNightBazarAdapter(context, news);
        for (int i = 0; i < cases.length; i++) {
            // A new holder for each position, so no text is carried over from the bind before.
            DayndNightBazarAdapter.GameNameHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(cases[i][2], holder.bazar_news_num.getText().toString());
        }
    }

    @Test
    public void rateTextDropsTheDotAndSurvivesNoCommissionValue() {
        // The text is the first value, a colon, the rate with its dot removed ("9.5" becomes
        // "95"), then the name in brackets. A null rate leaves nothing after the colon.
        GameListAdapter adapter = new GameListAdapter(context,
                new DataModel[]{new DataModel("Single", "10", "9.5"), new DataModel("Jodi", "10", null)});
        GameListAdapter.GameNameHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("10:95(Single)", holder.game_name_txt.getText().toString());
        // The same holder is bound again for Jodi, so its whole text must be replaced.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("10:(Jodi)", holder.game_name_txt.getText().toString());
    }

    @Test
    public void depositStatusWords() {
        List<DepositAndWithdrawal> requests = new ArrayList<>();
        // Status codes N, C and R must show as Pending, Confirm and Reject, matched by index with
        // words.
        for (String status : new String[]{"N", "C", "R"}) {
            DepositAndWithdrawal request = new DepositAndWithdrawal();
            request.status = status;
            request.request_amt = "100";
            requests.add(request);
        }
        DepositWithdrawalAdapter adapter = new DepositWithdrawalAdapter(context, requests);
        String[] words = {"Pending", "Confirm", "Reject"};
        for (int i = 0; i < words.length; i++) {
            DepositWithdrawalAdapter.DepositWithdrwalHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(words[i], holder.status_txt.getText().toString());
        }
    }
}
