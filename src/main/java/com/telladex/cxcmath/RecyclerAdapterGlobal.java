/*
 * Binds a list of chat messages to rows inflated from row_chat_message. Each row gets a holder
 * that caches its two text views, and binding fills them from the message at that position.
 */
package com.telladex.cxcmath;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows chat messages in a RecyclerView, one row each: the sender's name and the message.
 */
public class RecyclerAdapterGlobal extends RecyclerView.Adapter<RecyclerAdapterGlobal.MyViewHolder> {

    /**
     * Stored by reference, not copied. When the caller changes this list, it must notify the
     * adapter before rows refresh.
     */
    ArrayList<ChatMessagesGlobal> arrayList;

    public RecyclerAdapterGlobal(ArrayList<ChatMessagesGlobal> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_message, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mtxtvw_chat_name.setText(arrayList.get(position).getmCstuName());
        holder.mtxtvw_chat_message.setText(arrayList.get(position).getmCstuMsg());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mtxtvw_chat_name;
        TextView mtxtvw_chat_message;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding, which repeats as rows scroll, does no
            // findViewById.
            mtxtvw_chat_name = (TextView) itemView.findViewById(R.id.txtvw_chat_name);
            mtxtvw_chat_message = (TextView) itemView.findViewById(R.id.txtvw_chat_message);
        }
    }
}
