// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        /**
         * Posted on the game bus after a screen has laid itself out.
         */
        public static final class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }

            public void addListener(AbstractWidget listener) {
                getScreen().addRenderableWidget(listener);
            }
        }
    }
}
