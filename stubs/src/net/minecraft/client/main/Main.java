// Stand-in host: the start. Boots the client in run/, joins a server that enables every feature,
// runs some ticks and a frame, prints the F3 lines and what was rendered, and disconnects.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import standin.Frame;
import standin.GameServer;

public class Main {
    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.boot(Path.of("run"));
        minecraft.join(new GameServer(0, 1, 2, 3));
        for (int i = 0; i < 20; i++) minecraft.runTick();
        Frame frame = minecraft.renderFrame(0.0F);
        minecraft.debugLines().forEach(System.out::println);
        System.out.println(frame);
        minecraft.disconnect();
    }
}
