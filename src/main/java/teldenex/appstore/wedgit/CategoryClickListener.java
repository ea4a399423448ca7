/*
 * Switches to the channel whose index is the clicked view's Integer tag, unless the type key at
 * typeIndex is 97 and userName is empty, in which case it posts message 333 instead. A switch
 * first restores typeIndex from lastTypeIndex.
 */
package teldenex.appstore.wedgit;

import android.view.View;

import teldenex.appstore.model.ChannelInfo2;

final class CategoryClickListener implements View.OnClickListener
{
    final MediaControllerTV controller;

    CategoryClickListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }

    @Override
    public final void onClick(View view)
    {
        if(((Integer)controller.typeKeys.get(controller.typeIndex)).intValue() != 97 || !controller.userName.equals(""))
        {
            int i = ((Integer)view.getTag()).intValue();
            controller.typeIndex = controller.lastTypeIndex;
            // typeIndex is restored even when the tagged channel has the current channel's id;
            // only the title, channelIndex and message 4 are skipped then.
            if(!((ChannelInfo2)controller.currentChannels.get(i)).id.equals(controller.currentChannel.id))
            {
                controller.currentTitle = ((ChannelInfo2)controller.currentChannels.get(((Integer)view.getTag()).intValue())).name;
                controller.channelIndex = i;
                // Message 4 goes to timerHandler after currentTitle and channelIndex are updated.
                controller.timerHandler.sendEmptyMessage(4);
            }
        } else
        {
            controller.handler.sendEmptyMessage(333);
        }
    }
}
