/*
 * Adapts a list of Data2 shop records to row_subscribed_hotel cards. Each holder finds its five
 * TextViews once when the row is inflated, and each bind writes the name, type, city, area and
 * street of the Data2 at that position. The rows are display-only and have no click handling.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One card per subscribed shop of Subscribed_Hotel.
 */
public class Recycler_View_Adapter10 extends RecyclerView.Adapter<Recycler_View_Adapter10.View_Holder> {
    List<Data2> list;
    Context context;

    public Recycler_View_Adapter10(List<Data2> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscribed_hotel, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View_Holder holder, int position) {
        // position lies in 0..getItemCount()-1, so list.get stays in range as long as the list is
        // not shrunk without notifying the adapter.
        Data2 d = list.get(position);
        holder.hname.setText(d.Hname);
        holder.htype.setText(d.Htype);
        holder.hcity.setText(d.Hcity);
        holder.harea.setText(d.Harea);
        holder.hstreet.setText(d.Hstreet);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view lookups happen here, once per inflated card, so that binding a recycled card only
     * sets text.
     */
    class View_Holder extends RecyclerView.ViewHolder {
        TextView hname, htype, hcity, harea, hstreet;

        View_Holder(View itemView) {
            super(itemView);
            hname = itemView.findViewById(R.id.hname);
            htype = itemView.findViewById(R.id.htype);
            hcity = itemView.findViewById(R.id.hcity);
            harea = itemView.findViewById(R.id.harea);
            hstreet = itemView.findViewById(R.id.hstreet);
        }
    }
}
