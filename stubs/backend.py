#!/usr/bin/env python3
"""Stand-in for the game's backend (REST API, terms/status server and live game socket), not the
real service.
It serves a few users for the top lists, inbox messages and rewards, one of each card.

It runs on this machine for the app's start command and keeps the little state that the app
changes, per device (the Authorization header): the terms decision and the rewards claimed; the answers to
the question of the day are counted for all. Usage: backend.py [port]
"""
import base64
import copy
import hashlib
import json
import struct
import sys
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TERMS = ("<h3>Terms and conditions</h3><p>Play fair: one account per person, no help from "
         "others while a question is on.</p><p>Prizes are paid to the account's winner.</p>")

USERS = [
    {"id": 1, "username": "quizqueen", "highscore": 1840, "highscoreInTimespan": 310},
    {"id": 2, "username": "nordpil", "highscore": 1725, "highscoreInTimespan": 420},
    {"id": 3, "username": "lingon", "highscore": 1610, "highscoreInTimespan": 150},
]
INBOX = [
    {"header": "New season", "description": "The spring season starts on Monday at 19:00.",
     "imageRatio": 1.0},
    {"header": "Prize paid", "description": "Last week's prize has been paid to the winners.",
     "imageRatio": 1.0},
]


def reward(id, card_type, preamble, title, **fields):
    return dict(id=id, cardType=card_type, preamble=preamble, title=title, state="ACTIVE",
                nextQuestionDate=None, answers1=0, answers2=0, answers3=0, **fields)


REWARDS = [
    reward(1, "CHART_CARD", "This week", "Correct answers", value=42, comparisonValue=60,
           sectionTitle="Keep going", description="Reach 60 correct answers to win 5 trophies.",
           buttonText="Claim 5 trophies", buttonAction="CLAIM", claimable=False,
           claimableRewardAmount=5),
    reward(2, "STREAK_CARD", "Daily streak", "Play every day", value=3, comparisonValue=5,
           claimableRewardAmount=2),
    reward(3, "QUESTION_CARD", "Question of the day", "Answer and see what others said",
           question={"question": "Which is the largest lake in Sweden?",
                     "alternative1": "Vänern", "alternative2": "Vättern",
                     "alternative3": "Mälaren"}),
    reward(4, "GENERAL_CARD", "Welcome gift", "A free lifeline",
           description="Claim a lifeline to use in your next game.", buttonText="Claim",
           buttonAction="CLAIM", claimable=True, claimableRewardAmount=1),
]
answers = {1: 0, 2: 0, 3: 0}  # alternative -> how many chose it

accepted = {}  # device -> the terms decision
claimed = {}  # device -> ids of the rewards it claimed


def rewards_for(device):
    tomorrow = datetime.now(timezone.utc).replace(hour=0, minute=0, second=0) + timedelta(days=1)
    result = copy.deepcopy(REWARDS)
    for item in result:
        if item["id"] in claimed.get(device, set()):
            item.update(claimable=False, buttonText="Claimed")
        if item["cardType"] == "QUESTION_CARD":
            item.update(nextQuestionDate=tomorrow.strftime("%Y-%m-%dT%H:%M:%SZ"),
                        answers1=answers[1], answers2=answers[2], answers3=answers[3])
    return result


GAME_MESSAGES = [
    {"messageType": "100"},
    {"messageType": "1100"},
    {"messageType": "1330", "challengeOpponentAnswer": {"answer": 2, "user": {"userName": "nordpil"}}},
    {"messageType": "700"},
]


def frame(opcode, payload):
    """A server frame (unmasked) of a WebSocket."""
    size = len(payload)
    header = struct.pack("!BB", 0x80 | opcode, size) if size < 126 else struct.pack("!BBH", 0x80 | opcode, 126, size)
    return header + payload


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def device(self):
        return self.headers.get("Authorization", "")

    def reply(self, body=None, status=200):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlparse(self.path).path
        if path == "/socket":
            self.game_socket()
        elif path.startswith("/status/terms/"):
            self.reply({"termsAndConditions": TERMS})
        elif path == "/api/terms":
            self.reply({"isAccepted": accepted.get(self.device(), False)})
        elif path == "/api/highscore":
            self.reply(sorted(USERS, key=lambda user: -user["highscore"]))
        elif path == "/api/highscore/weekly":
            self.reply(sorted(USERS, key=lambda user: -user["highscoreInTimespan"]))
        elif path == "/api/inbox":
            self.reply(INBOX)
        elif path == "/api/rewards":
            self.reply({"exchangeableTrophies": 7, "rewards": rewards_for(self.device())})
        else:
            self.reply({"error": "not found"}, 404)

    def game_socket(self):
        """Sends the game messages once the device's socket opens, then waits for its close."""
        if not self.device():
            self.reply({"error": "unauthorized"}, 401)
            return
        key = self.headers["Sec-WebSocket-Key"] + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        self.send_response(101)
        self.send_header("Upgrade", "websocket")
        self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", base64.b64encode(hashlib.sha1(key.encode()).digest()).decode())
        self.end_headers()
        for message in GAME_MESSAGES:
            self.wfile.write(frame(0x1, json.dumps(message).encode()))
        self.wfile.flush()
        while True:  # the device's frames, masked; its close is answered and ends the socket
            first, second = self.rfile.read(2)
            size = second & 0x7F
            if size == 126:
                size = struct.unpack("!H", self.rfile.read(2))[0]
            elif size == 127:
                size = struct.unpack("!Q", self.rfile.read(8))[0]
            mask = self.rfile.read(4)
            payload = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(size)))
            if first & 0x0F == 0x8:
                self.wfile.write(frame(0x8, payload[:2]))
                self.close_connection = True
                return

    def do_POST(self):
        url = urlparse(self.path)
        if url.path == "/api/terms":
            accepted[self.device()] = parse_qs(url.query).get("accept") == ["true"]
            self.reply()
        elif url.path.startswith("/api/rewards/"):
            self.reward_action(url)
        else:
            self.reply({"error": "not found"}, 404)

    def reward_action(self, url):
        _, _, _, id, action = url.path.split("/")
        items = [item for item in rewards_for(self.device()) if str(item["id"]) == id]
        if not items:
            self.reply({"error": "not found"}, 404)
        elif action == "claim":
            claimed.setdefault(self.device(), set()).add(items[0]["id"])
            self.reply()
        elif action == "answer":
            answers[int(parse_qs(url.query)["answer"][0])] += 1
            self.reply(rewards_for(self.device())[REWARDS.index(
                next(r for r in REWARDS if r["id"] == items[0]["id"]))])
        else:
            self.reply({"error": "not found"}, 404)

    def do_DELETE(self):
        if urlparse(self.path).path == "/api/user":
            accepted.pop(self.device(), None)
            claimed.pop(self.device(), None)
            self.reply()
        else:
            self.reply({"error": "not found"}, 404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
