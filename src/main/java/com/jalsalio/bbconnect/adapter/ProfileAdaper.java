/*
 * Shows seller profile records in a RecyclerView, each row holding contact details and a
 * bank-details section. The holder looks up each value's text view and the container row around
 * it. onBindViewHolder then shows a container only when its value is non-empty and hides it with
 * GONE otherwise, so absent fields take no space. Visibility is set again on every bind because
 * holders are reused across rows. The whole bind runs inside one try block, so an exception is
 * logged and the rest of that row is left as it was.
 */
package com.jalsalio.bbconnect.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.model.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdaper extends RecyclerView.Adapter<ProfileAdaper.ViewHolder> {

  private List<ProfileModel.Booksellerprofilelist> mList = new ArrayList<>();
  private LayoutInflater mLayoutInflater;
  private Activity mContext;
  private String tag = "ProfileAdapter";

  public ProfileAdaper(Activity context, List<ProfileModel.Booksellerprofilelist> list) {
    mContext = context;
    // The caller's list is kept by reference, not copied.
    mList = list;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  @NonNull
  @Override
  public ProfileAdaper.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.profile_adapter, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

    final ProfileModel.Booksellerprofilelist profileModel = mList.get(position);
    try {

      // isEmpty here and equalsIgnoreCase with an empty string in the section check below test the
      // same thing, so the single rows and the bank section agree on which values count as
      // present.
      if (profileModel.getSellername() != null && !profileModel.getSellername().isEmpty()) {
        holder.llName.setVisibility(View.VISIBLE);
        // Name, address, mobile and the four bank values are trimmed and passed through
        // Html.fromHtml, so any markup or entities in them are interpreted. Email and contact
        // person are set as plain, untrimmed text.
        holder.mTxtName.setText(Html.fromHtml(": " +profileModel.getSellername().trim()));
    } else {
      // Only the container is hidden and its text is left alone. The text is rewritten whenever
      // the row is shown again, so stale text never becomes visible.
      holder.llName.setVisibility(View.GONE);
      }

      if (profileModel.getAddress() != null && !profileModel.getAddress().isEmpty()) {
      holder.llAddress.setVisibility(View.VISIBLE);
      holder.mTxtAddress.setText(Html.fromHtml(": " +profileModel.getAddress().trim()));
    } else {
      holder.llAddress.setVisibility(View.GONE);
      }

      if (profileModel.getMobile() != null && !profileModel.getMobile().isEmpty()) {
      holder.llNumber.setVisibility(View.VISIBLE);
      holder.mTxtmobile.setText(Html.fromHtml(": " +profileModel.getMobile().trim()));
    } else {
      holder.llNumber.setVisibility(View.GONE);
      }

      if (profileModel.getEmail() != null && !profileModel.getEmail().isEmpty()) {
      holder.llEmail.setVisibility(View.VISIBLE);
      holder.email.setText(": " + profileModel.getEmail());
    } else {
      holder.llEmail.setVisibility(View.GONE);
      }

      if (profileModel.getBankname() != null && !profileModel.getBankname().isEmpty()) {
      holder.llBankName.setVisibility(View.VISIBLE);
        holder.mTxtBankname.setText(Html.fromHtml(": " +profileModel.getBankname().trim()));
    } else {
      holder.llBankName.setVisibility(View.GONE);
      }


      if (profileModel.getBranchname() != null && !profileModel.getBranchname().isEmpty()) {
      holder.llBranchName.setVisibility(View.VISIBLE);
        holder.mTxtBranchname.setText(Html.fromHtml(": " +profileModel.getBranchname().trim()));
    } else {
      holder.llBranchName.setVisibility(View.GONE);
      }

      if (profileModel.getAccount() != null && !profileModel.getAccount().isEmpty()) {
      holder.llAccount.setVisibility(View.VISIBLE);
        holder.mTxtAccount.setText(Html.fromHtml(": " +profileModel.getAccount().trim()));
    } else {
      holder.llAccount.setVisibility(View.GONE);
      }

      if (profileModel.getIfsc() != null && !profileModel.getIfsc().isEmpty()) {
      holder.llIFSC.setVisibility(View.VISIBLE);
        holder.mTxtIfsc.setText(Html.fromHtml(": " +profileModel.getIfsc().trim()));
    } else {
      holder.llIFSC.setVisibility(View.GONE);
      }


    // The bank section appears when at least one of its four values is present. For example, a
    // record with only an IFSC code shows the section with just the IFSC row visible. A record
    // with none of the four hides the whole section.
    if (((profileModel.getBankname() != null && !profileModel.getBankname().equalsIgnoreCase("")) ||
            (profileModel.getBranchname() != null && !profileModel.getBranchname().equalsIgnoreCase("")) ||
            (profileModel.getAccount() != null && !profileModel.getAccount().equalsIgnoreCase("")) ||
            (profileModel.getIfsc() != null && !profileModel.getIfsc().equalsIgnoreCase("")))){

        holder.llBankDetailLayout.setVisibility(View.VISIBLE);
    }else{
        holder.llBankDetailLayout.setVisibility(View.GONE);
      }


      if (profileModel.getContactperson() != null && !profileModel.getContactperson().isEmpty()) {
      holder.mPersonLayout.setVisibility(View.VISIBLE);
      holder.mTxtPerson.setText(": " + profileModel.getContactperson());
    } else {
      holder.mPersonLayout.setVisibility(View.GONE);
      }

    } catch (Exception e) {
      // Any exception thrown above skips the remaining visibility updates for this row, so its
      // hidden or shown state may come from the row the holder displayed before.
      Common.writelog(tag+"83 :", e.getMessage(), mContext);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView mTxtName, mTxtAddress, mTxtmobile, email, mTxtBankname, mTxtBranchname, mTxtAccount, mTxtIfsc, mTxtPerson;
    private LinearLayout llBankDetailLayout;
    /**
     * The containers are held as plain Views because only their visibility is changed.
     * llBankDetailLayout is typed LinearLayout but is used the same way.
     */
    private View mPersonLayout, llEmail, llNumber, llAddress, llName, llBankName, llBranchName, llAccount, llIFSC, llContactPerson;

    public ViewHolder(@androidx.annotation.NonNull View itemView) {
      super(itemView);

      // findViewById returns null for an id missing from the layout instead of throwing. Such a
      // field therefore fails later, inside the bind's try block, where the exception is logged.
      try {
        mTxtName = itemView.findViewById(R.id.Name);
        mTxtAddress = itemView.findViewById(R.id.Address);
        mTxtmobile = itemView.findViewById(R.id.Number);
        email = itemView.findViewById(R.id.Email);
        mTxtBankname = itemView.findViewById(R.id.BankName);
        mTxtBranchname = itemView.findViewById(R.id.BranchName);
        mTxtAccount = itemView.findViewById(R.id.AccountNumber);
        mTxtIfsc = itemView.findViewById(R.id.IFSC);
        mTxtPerson = itemView.findViewById(R.id.ContactPerson);
        llBankDetailLayout = itemView.findViewById(R.id.BanDetaiLayout);
        mPersonLayout = itemView.findViewById(R.id.PersonLayout);

        llEmail = itemView.findViewById(R.id.llEmail);
        llNumber = itemView.findViewById(R.id.llNumber);
        llAddress = itemView.findViewById(R.id.llAddress);
        llName = itemView.findViewById(R.id.llName);
        llBankName = itemView.findViewById(R.id.llBankName);
        llBranchName = itemView.findViewById(R.id.llBranchName);
        llAccount = itemView.findViewById(R.id.llAccount);
        llIFSC = itemView.findViewById(R.id.llIFSC);
        llContactPerson = itemView.findViewById(R.id.llContactPerson);


      } catch (Exception e) {
        Common.writelog(tag+"108 :", e.getMessage(), mContext);
      }
    }
  }
}
