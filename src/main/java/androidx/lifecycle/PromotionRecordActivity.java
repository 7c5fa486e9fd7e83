/*
 * Screen that lists invite records. onCreate inflates the layout, then initView finds the views,
 * sets the title, makes the back button finish the activity and attaches a RecordAdapter to the
 * RecyclerView. apiRecord then shows the wait dialog and posts an InviteRecordApi request. When it
 * succeeds, the returned beans replace the adapter's rows and the empty label is hidden.
 */
package androidx.lifecycle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.InviteRecordApi;
import com.http.model.HttpData;
import com.tiantiandouzaiji.R;

import support.base.utils.common.JsonUtils;
import f.ads.ImageLoader;
import f.ads.Logger;

import java.util.List;

public class PromotionRecordActivity extends ParentActivity {

    public TextView tvTitle, tvEmpty;
    public RecyclerView recyclerView;
    public RecordAdapter adapter;

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("推广记录");
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RecordAdapter();
        // The layout manager is set before the adapter is bound, so rows lay out in a vertical
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_record);
        // Must follow setContentView so findViewById resolves, and precede apiRecord because the
        // success callback uses tvEmpty and adapter.
        initView();
        apiRecord();
    }

    public void apiRecord() {
        // The dialog shown here is dismissed in the onHttpSuccess override below.
        showDialog();
        EasyHttp.post(this).api(new InviteRecordApi()).request(new HttpCallbackProxy<HttpData<List<InviteRecordApi.Bean>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<InviteRecordApi.Bean>> result) {
                Logger.log("===========>>>> " + JsonUtils.toJson(result));
                hideDialog();
                // An empty list leaves tvEmpty as the layout defines it and the adapter unchanged;
                // with three beans, the label is hidden and those three rows replace any current
                // ones.
                if (result.getResult().size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    adapter.replaceData(result.getResult());
                }
            }
        });
    }

    /**
     * An inner class, so it can use the activity's resources; each row inflates
     * item_extension_record.
     */
    public class RecordAdapter extends BaseQuickAdapter<InviteRecordApi.Bean, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.item_extension_record);
        }

        @Override
        public void convert(BaseViewHolder helper, InviteRecordApi.Bean item) {
            helper.setText(R.id.tvId, item.getNickname());
            helper.setText(R.id.tvTime, item.getCreate_time());
            ImageLoader.loader.load(helper.getView(R.id.ivHead), item.getPic());
        }
    }

}
