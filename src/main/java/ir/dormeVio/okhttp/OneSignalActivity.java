/*
 * Shows the user's notification messages in a vertical list, where each row has an image, title, a
 * summary of up to 128 characters, comment and read state. The message set comes from
 * ApiClient.getMessages. The flag passed to it is true only while the stored user's expire date is
 * still in the future; in every other case it is false. Tapping a row marks the message read in
 * the repository and in memory, then opens MessageViewActivity with its title, text and image.
 * Tapping the flag icon asks for confirmation before deleting the message from the repository and
 * the list. A "nothing" label shows when the list is empty.
 */
package ir.dormeVio.okhttp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import models.User;

public class OneSignalActivity extends AppCompatActivity {

    private NotificationAdapter adapter;

    ApiClient repository;

    Typeface typeface;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_signal);
        repository = new ApiClient(OneSignalActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerID);
        recyclerView.setLayoutManager(layoutManager);

        User user = repository.getUser();
        if (user != null) {
            // The expire date is parsed in the pattern year-month-day hour:minute:second. If
            // parsing fails, dateValue stays null.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            Date dateValue = null;

            try {
                dateValue = dateFormat.parse(user.getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Now after the expire date gives getMessages(false), before it gives true, and
            // exactly equal gives false. So only an unexpired user gets true.
            if (currentTime.compareTo(dateValue) > 0) {
                adapter = new NotificationAdapter(this, repository.getMessages(false));
            } else if (currentTime.compareTo(dateValue) < 0) {
                adapter = new NotificationAdapter(this, repository.getMessages(true));
            } else if (currentTime.compareTo(dateValue) == 0) {
                adapter = new NotificationAdapter(this, repository.getMessages(false));
            }
        } else {
            // With no stored user the same false flag as an expired user is used.
            adapter = new NotificationAdapter(this, repository.getMessages(false));
        }

        recyclerView.setAdapter(adapter);

        String path = "BYekan.ttf";
        typeface = Typeface.createFromAsset(OneSignalActivity.this.getAssets(), path);
        TextView nothingText = (TextView) findViewById(R.id.nothing);
        nothingText.setTypeface(typeface);

        // The adapter is created in every branch above, so the count is always available here. An
        // empty message list shows the nothing label.
        if (adapter.getItemCount() < 1)
            nothingText.setVisibility(View.VISIBLE);
        else
            nothingText.setVisibility(View.GONE);
    }

    private class NotificationAdapter extends RecyclerView.Adapter<NotificationItemHolder> {


        Context context;
        private List<NotificationModel> messages;

        public NotificationAdapter(Context context, List<NotificationModel> items) {
            this.context = context;
            messages = items;
        }

        @Override
        public NotificationItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new NotificationItemHolder(layoutInflater.inflate(R.layout.onesignal_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(final NotificationItemHolder holder, final int position) {
            String path = "BYekan.ttf";
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);

            // The message id string must parse as an int, and it becomes the row layout's view id.
            holder.gridLayout.setId(Integer.parseInt(messages.get(position).getId()));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image path is appended to AppUtils.siteUrl. The app logo shows until the image
            // loads.
            Glide
                    .with(holder.imageView)
                    .load(AppUtils.siteUrl + messages.get(position).getImage())
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .into(holder.imageView);

            holder.summaryView.setTypeface(typeface);
            String summary;
            if (messages.get(position).getMessage() != null) {
                // A 200-character message shows its first 128 characters plus "...", which is 131
                // characters. A null message shows as empty text.
                if (messages.get(position).getMessage().length() > 128) {
                    summary = messages.get(position).getMessage().substring(0, 128) + "...";
                } else {
                    summary = messages.get(position).getMessage();
                }
            } else
                summary = "";

            holder.summaryView.setText(summary);

            holder.titleView.setTypeface(typeface);
            holder.titleView.setText(messages.get(position).getTitle());
            holder.timeView.setTypeface(typeface);

            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the message read in the repository and in the list, then sets the
                    // label directly so the row updates without reloading the list.
                    repository.setMessageRead(messages.get(position).getId());
                    messages.get(position).setRead(true);
                    // Sets the read label directly, matching what the later read-state check would
                    // show on the next bind.
                    holder.timeView.setText("خوانده شده");
                    Intent intent = new Intent(context, MessageViewActivity.class);
                    intent.putExtra("titleViewData", messages.get(position).getTitle());
                    intent.putExtra("messageViewData", messages.get(position).getMessage());
                    intent.putExtra("messageViewImage", messages.get(position).getImage());
                    startActivity(intent);
                }
            });

            holder.commentView.setTypeface(typeface);
            holder.commentView.setText(messages.get(position).getComment());

            holder.flagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A custom title TextView is used so the title can carry the same typeface and
                    // 16dp padding.
                    TextView titleTv = new TextView(OneSignalActivity.this);
                    titleTv.setText("حذف");
                    titleTv.setTypeface(typeface);
                    // Converts 16dp to pixels for the current screen density. At density 2.0 this
                    // gives 32 pixels.
                    int sdp_16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    titleTv.setPadding(sdp_16, sdp_16, sdp_16, sdp_16);

                    final AlertDialog alertDialog = new AlertDialog.Builder(OneSignalActivity.this).
                            setCustomTitle(titleTv).setMessage("آیا مطمئن هستید پیام مذکور حذف شود؟").
                            setCancelable(false).
                            setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Deletes from the repository first, then from the in-memory
                                    // list at the bound position.
                                    repository.deleteMessage(messages.get(position).getId());
                                    messages.remove(position);
                                    // A full data-set refresh rebinds every row, so the position
                                    // captured by each row's listeners moves to its new index
                                    // after the removal.
                                    notifyDataSetChanged();
                                }
                            }).
                            setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                    // These views are only found after show(), because the dialog builds its
                    // layout when it is shown.
                    TextView alertMessageTv = (TextView) alertDialog.findViewById(android.R.id.message);
                    alertMessageTv.setTypeface(typeface);

                    // button1 is the positive "yes" button and button2 the negative one. Each gets
                    // the typeface and its own color.
                    Button button = (Button) alertDialog.findViewById(android.R.id.button1);
                    button.setTypeface(typeface);
                    button.setTextColor(Color.parseColor("#4b52cc"));

                    Button button2 = (Button) alertDialog.findViewById(android.R.id.button2);
                    button2.setTypeface(typeface);
                    button2.setTextColor(Color.parseColor("#cc4b4c"));
                }
            });

            holder.timeView.setTypeface(typeface);
            // The read label comes from the model on each bind, so recycled rows reflect the
            // current read state.
            if (messages.get(position).isRead())
                holder.timeView.setText("خوانده شده");
            else
                holder.timeView.setText("خوانده نشده");

        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

    }


    /**
     * Caches the row's views, including the flag icon that starts the delete dialog and the layout
     * that opens the message.
     */
    private static class NotificationItemHolder extends RecyclerView.ViewHolder {

        TextView commentView;
        LinearLayout gridLayout;
        TextView titleView;
        TextView timeView;
        TextView summaryView;
        ImageView imageView;
        ImageView flagView;

        public NotificationItemHolder(View itemView) {
            super(itemView);

            commentView = (TextView) itemView.findViewById(R.id.comment);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            flagView = (ImageView) itemView.findViewById(R.id.imageViewflage);


        }

    }
}
