/*
 * Builds comment suggestions for an address on a background thread and leaves them in the public
 * suggestions list. For a LimeAddress it asks ClientController for the address's detail entries
 * and binds every comment to that address. When queryBuilding is set and the address is a place
 * with a non-zero building id, it also adds the building's comments, each tied to a
 * LimeBuildingAddress. When nothing came back for an address that is not a place, or when the
 * address is not a LimeAddress, a fixed set of seven comments is used instead.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest;
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest;
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class AddressSuggestTask implements Runnable{

	public final Address address;
	public List<SuggestPart> suggestions = new ArrayList<>();
    private boolean queryBuilding;

	public AddressSuggestTask(Address addr, Boolean queryBuilding){
		this.address = addr;
        this.queryBuilding = queryBuilding;
	}

    /**
     * Appends the seven fixed comments. With a null address they stay unbound, which is the path
     * taken for addresses that are not LimeAddress.
     */
    private void addCommentSuggestions(LimeAddress address){
        List<CommentSuggest> cmnts = new ArrayList<>();
        cmnts.add(new CommentSuggest("entrance 1"));
        cmnts.add(new CommentSuggest("entrance 2"));
        cmnts.add(new CommentSuggest("entrance 3"));
        cmnts.add(new CommentSuggest("entrance 4"));
        cmnts.add(new CommentSuggest("entrance 5"));
        cmnts.add(new CommentSuggest("to the barrier"));
        cmnts.add(new CommentSuggest("private house"));

        if(address != null){
            for(CommentSuggest suggest : cmnts){
                suggest.setAddress(address);
            }
        }
        suggestions.addAll(cmnts);
    }

    /**
     * Entries of type detailbuilding or detailplace become CommentSuggest items made from their
     * first line; any other type becomes a LimeSuggest.
     */
    private List<SuggestPart> toSuggestions(List<RespAddressInfo> addrInfos) {
        List<SuggestPart> suggests = new ArrayList<>();
        for(RespAddressInfo adr : addrInfos){
            if(adr.getType().equals("detailbuilding") || adr.getType().equals("detailplace")) { // comments
                suggests.add(new CommentSuggest(adr.getFirstLine()));
            }else {
                suggests.add(new LimeSuggest(adr, null));
            }
        }
        return suggests;
    }
	
	@Override
	public void run() {
        if(address instanceof LimeAddress){
            LimeAddress adr = (LimeAddress)address;
            ParamReqSuggestAdrDetail detail = new ParamReqSuggestAdrDetail();
            detail.setAuthrec(ClientController.getInstance().getSettings().getAuthRec());
            detail.setType(adr.getInfo().getType());
            detail.setIdx(adr.getInfo().getIdx());

            // 1. Get all comments for address
            List<RespAddressInfo> addrs = ClientController.getInstance().getSuggestAddressDetails(detail);
            suggestions.addAll(toSuggestions(addrs));
            // 2. Bind comment suggestions to the address
            for(SuggestPart part : suggestions){
                if(part instanceof CommentSuggest){
                    CommentSuggest comment = (CommentSuggest)part;
                    comment.setAddress(adr);
                }
            }
            // 3. If place is selected get comments for building
            if(adr instanceof LimePlaceAddress && adr.getInfo().getBuildingId() != 0 && queryBuilding){
                detail.setType("building");
                detail.setIdx(adr.getInfo().getBuildingId());
                addrs = ClientController.getInstance().getSuggestAddressDetails(detail);
                List<SuggestPart> bldSuggests = toSuggestions(addrs);
                if(bldSuggests.size() > 0){
                    // 4. Get building full address detail info
                    ParamReqAddressInfoList req = new ParamReqAddressInfoList();
                    req.getAddressInfoList().add(new ParamShortAddressInfo(detail.getIdx(), detail.getType()));
                    req.setAuthRec(ClientController.getInstance().getSettings().getAuthRec());
                    // Only the first entry of the response is used as the building record, and
                    // this request is made only when the building returned at least one
                    // suggestion.
                    RespAddressInfo bld = ClientController.getInstance().getAddressesInfo(req).getAdrlist().get(0);
                    // 5. Create LimeBuildingAddress for each comment address
                    for(SuggestPart suggest : bldSuggests){
                        if(suggest instanceof CommentSuggest){
                            CommentSuggest comment = (CommentSuggest)suggest;
                            comment.setBuildingComment(true);
                            // Each building comment gets its own building address, built from the
                            // building record and the comment text; the factory result is cast to
                            // LimeBuildingAddress.
                            comment.setBuildingAddress((LimeBuildingAddress)LimeAddress.factory.create(bld, comment.getComment()));
                        }
                    }
                }
                suggestions.addAll(bldSuggests);
            }
            // Fallback: a building with no detail entries, for example, gets the seven fixed
            // comments, while a place with none keeps an empty list.
            if(suggestions.isEmpty() && !(address instanceof LimePlaceAddress)){
                addCommentSuggestions(adr);
            }
        }else{
            addCommentSuggestions(null);
        }
	}
}
