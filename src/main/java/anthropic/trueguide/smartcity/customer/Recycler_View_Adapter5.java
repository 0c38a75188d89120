/*
 * Shows View_Order_Status's orders as row_order_status cards and turns a tap into navigation.
 * Binding copies the eight strings of a Data5 into the holder's TextViews. A click takes the
 * holder's current adapter position and reads that index from the parallel glbObj.vos_* lists, not
 * from the Data5 list, so those lists must be in the same order as the adapter's list and at least
 * as long. The chosen values go into glbObj.vos_*_cur, and OrderDetails is then started in a new
 * task that replaces the current one.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garletra.GarleTra;

/**
 * One card per order of View_Order_Status; a tap puts that order's values (the vos_* lists at its
 * position) into glbObj.vos_*_cur and opens OrderDetails.
 */
public class Recycler_View_Adapter5 extends RecyclerView.Adapter<Recycler_View_Adapter5.View_Holder> {
    /**
     * Taken from Login.fl when the class loads, unlike the screens here that use splash_screen.fl;
     * it must be set before any tap, because onClick dereferences it.
     */
    public static GarleTra fl = Login.fl;
    List<Data5> list;
    Context context;

    public Recycler_View_Adapter5(List<Data5> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_status, parent, false);
        return new View_Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View_Holder holder, int position) {
        Data5 d = list.get(position);
        holder.orderno.setText(d.OrderNo);
        holder.hname.setText(d.Hname);
        holder.harea.setText(d.Harea);
        holder.hcontact.setText(d.Hcontact);
        holder.odate.setText(d.Odate);
        holder.ocost.setText(d.Ocost);
        holder.otime.setText(d.Otime);
        holder.ostatus.setText(d.Ostatus);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class View_Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderno, hname, harea, hcontact, odate, ocost, otime, ostatus;

        View_Holder(View itemView) {
            super(itemView);
            orderno = itemView.findViewById(R.id.orderno);
            hname = itemView.findViewById(R.id.hname);
            harea = itemView.findViewById(R.id.harea);
            hcontact = itemView.findViewById(R.id.hcontact);
            odate = itemView.findViewById(R.id.odate);
            ocost = itemView.findViewById(R.id.ocost);
            otime = itemView.findViewById(R.id.otime);
            ostatus = itemView.findViewById(R.id.ostatus);
            // The holder is its own listener, so one listener per card is created at inflation and
            // then reused through every rebind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or the data
            // has changed without a layout pass; the tap is then ignored instead of indexing with
            // -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // All five lists are read at the same index; for a tap on the third card, position is
            // 2 and each vos_*_cur gets element 2 of its list.
            fl.glbObj.vos_doid_lst_cur = fl.glbObj.vos_doid_lst.get(position).toString();
            fl.glbObj.vos_hname_lst_cur = fl.glbObj.vos_hotel_name_lst.get(position).toString();
            fl.glbObj.vos_docost_lst_cur = fl.glbObj.vos_docost_lst.get(position).toString();
            fl.glbObj.vos_dotime_lst_cur = fl.glbObj.vos_dotime_lst.get(position).toString();
            fl.glbObj.vos_status_lst_cur = fl.glbObj.vos_status_lst.get(position).toString();
            // NEW_TASK lets the start work from a context that is not an Activity, and with
            // CLEAR_TASK OrderDetails becomes the task's only screen.
            Intent in = new Intent(v.getContext(), OrderDetails.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            v.getContext().startActivity(in);
        }
    }
}
