/*
 * Binds catalogue items to the rows of a RecyclerView: onCreateViewHolder inflates food_item_row
 * and caches its four TextViews in View_Holder, and onBindViewHolder copies one Data object's
 * strings into them by position. The list is kept by reference, so the item count follows later
 * changes to it, although RecyclerView redraws only after the adapter is notified.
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

// Food_Items' rows: one per catalogue item (Data), with its order quantity, total cost and cart status
public class Recycler_View_Adapter extends RecyclerView.Adapter<Recycler_View_Adapter.View_Holder> {

    List<Data> list;
    Context context;

    public Recycler_View_Adapter(List<Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_item_row, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View_Holder holder, int position) {
        Data data = list.get(position);
        // Name, cost and rating are joined with no separator, so "Tea", "10" and "4" show as
        // "Tea104"; a gap appears only if the strings themselves carry one.
        holder.item.setText(data.Itemname + data.Itemcost + data.Rating);
        holder.quantity.setText(data.Quantity1);
        holder.totalcost.setText(data.TotalCost);
        holder.status.setText(data.Itemstatus);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so a holder keeps no link to the adapter; the four lookups run once per inflated
     * row, not on every bind.
     */
    static class View_Holder extends RecyclerView.ViewHolder {
        TextView item, quantity, totalcost, status;

        View_Holder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.txtitem);
            quantity = itemView.findViewById(R.id.txtquantity);
            totalcost = itemView.findViewById(R.id.txttotalcost);
            status = itemView.findViewById(R.id.txtstatus);
        }
    }
}
