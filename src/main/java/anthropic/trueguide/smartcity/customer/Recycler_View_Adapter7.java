/*
 * Renders cart lines from Data7 objects into row_order_item rows. Each holder looks up its five
 * TextViews once at creation, and each bind copies the line's name, package, unit cost, quantity
 * and total straight from the strings. Only the quantity gets a label. The rows take no clicks,
 * and the item count is the size of the list that the caller passed in.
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
 * One row per cart line of View_Order_Items: item, package, unit cost, quantity and total.
 */
public class Recycler_View_Adapter7 extends RecyclerView.Adapter<Recycler_View_Adapter7.View_Holder> {
    List<Data7> list;
    Context context;

    public Recycler_View_Adapter7(List<Data7> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_item, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View_Holder holder, int position) {
        Data7 d = list.get(position);
        holder.itemname.setText(d.ItemName);
        holder.pkg.setText(d.pkg);
        holder.cost.setText(d.Cost);
        // Only the quantity is labelled, e.g. "3" shows as "Quantity:3"; the cost and total appear
        // exactly as stored.
        holder.quantity.setText("Quantity:" + d.Quantity);
        holder.totalcost.setText(d.TotalCost);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class View_Holder extends RecyclerView.ViewHolder {
        TextView itemname, pkg, cost, quantity, totalcost;

        View_Holder(View itemView) {
            super(itemView);
            itemname = itemView.findViewById(R.id.itemname);
            pkg = itemView.findViewById(R.id.pkg);
            cost = itemView.findViewById(R.id.cost);
            quantity = itemView.findViewById(R.id.quantity);
            totalcost = itemView.findViewById(R.id.totalcost);
        }
    }
}
